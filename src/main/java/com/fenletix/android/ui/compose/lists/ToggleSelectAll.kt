/*
 * Selects every selectable key when fewer than all are selected, otherwise clears the selection,
 * then passes the same state to updateSelection.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

/**
 * Toggle select all keys or clear selection.
 */
internal fun toggleSelectAll(
    isSelectable: (Any) -> Boolean,
    keyGetter: (Any) -> String,
    selected: MutableState<Collection<String>>,
    mutableItems: MutableState<List<Any>>,
    onSelectionChanged: (List<Any>) -> Unit,
    isSelectionMode: MutableState<Boolean>,
) {
    val selectableItems = mutableItems.value.filter(isSelectable)
    // Compares counts only, e.g. 2 selected of 3 selectable selects all, while 3 of 3 clears.
    if (selected.value.size < selectableItems.size) {
        selected.value = selectableItems.map(keyGetter)
    } else {
        selected.value = listOf()
    }
    updateSelection(
        selected, isSelectionMode, mutableItems,
        onSelectionChanged, isSelectable, keyGetter
    )
}
