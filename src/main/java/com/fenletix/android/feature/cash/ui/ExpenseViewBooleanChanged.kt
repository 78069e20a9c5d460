/*
 * Stores each Boolean it receives into the given state, so readers of that state recompose.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

internal class ExpenseViewBooleanChanged(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
override fun invoke(bool: Boolean) {
        state.value = bool
    }
}
