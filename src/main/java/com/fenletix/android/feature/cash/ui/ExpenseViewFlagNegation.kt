/*
 * Supplies the negation of a boolean Compose state, reading the state again on every call.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

class ExpenseViewFlagNegation(private val state: MutableState<Boolean>) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Returns the inverse of the flag, e.g. false while the state holds true.
        return !state.value
    }
}
