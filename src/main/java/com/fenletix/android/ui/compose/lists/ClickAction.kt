/*
 * Handles a tap on a list row: it either toggles the row's selection through toggleSelection,
 * passing along the shared selection state, or forwards the item to onClick.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ClickAction(
        private val item: Any,
        private val onClick: (Any) -> Unit,
        private val canBeSelected: State<Boolean>,
        private val isSelectionMode: MutableState<Boolean>,
        private val keyGetter: (Any) -> String,
        private val isSelectable: (Any) -> Boolean,
        private val selected: MutableState<Collection<String>>,
        private val onSelectionChanged: (List<Any>) -> Unit,
        private val mutableItems: MutableState<List<Any>>) : () -> Unit {

    override fun invoke() {
        // Both checks must pass, so a tap outside selection mode, or on a row that cannot be
        // selected, always reaches onClick instead.
        if (canBeSelected.value && isSelectionMode.value) {
            toggleSelection(
                    keyGetter = keyGetter,
                    isSelectable = this.isSelectable,
                    selected = selected,
                    onSelectionChanged = onSelectionChanged,
                    isSelectionMode = isSelectionMode,
                    mutableItems = mutableItems,
                    item = item)
        } else onClick(item)
    }
}
