/*
 * Sets a shared boolean Compose state to true whenever it is invoked.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

class ExpenseViewFlagRaise(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Only ever sets true; this callback never resets it.
        state.value = true
    }
}
