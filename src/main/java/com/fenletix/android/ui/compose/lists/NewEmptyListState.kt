/*
 * Factory for list states. Every call returns a fresh state, so two callers never share or
 * overwrite each other's list.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each call makes a new state holding an empty list, not null, even though the type allows null.
 */
internal class NewEmptyListState : () -> MutableState<List<Any?>?> {
    override fun invoke(): MutableState<List<Any?>?> {
        return mutableStateOf(emptyList<Any?>())
    }
}
