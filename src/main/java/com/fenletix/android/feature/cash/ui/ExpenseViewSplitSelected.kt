/*
 * Stores the chosen Split mode into the given state, so composables reading it recompose with the
 * new mode.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

import com.fenletix.android.feature.cash.model.Split

internal class ExpenseViewSplitSelected(private val state: MutableState<Split>) : (Split) -> Unit {
override fun invoke(split: Split) {
        state.value = split
    }
}
