/*
 * Handles a long press on a list row by handing the item and the shared selection state to
 * toggleSelection. Unlike ClickAction, it does not check isSelectionMode, so a long press toggles
 * selection whether or not selection mode is on.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SelectionToggleAction(private val item: Any,
                            private val canBeSelected: State<Boolean>,
                            private val keyGetter: (Any) -> String,
                            private val isSelectable: (Any) -> Boolean,
                            private val selected: MutableState<Collection<String>>,
                            private val onSelectionChanged: (List<Any>) -> Unit,
                            private val isSelectionMode: MutableState<Boolean>,
                            private val mutableItems: MutableState<List<Any>>) : () -> Unit {
    override fun invoke() {
        // For a row that cannot be selected, a long press does nothing and never falls back to
        // onClick.
        if (canBeSelected.value) {
            toggleSelection(
                keyGetter = keyGetter,
                isSelectable = this.isSelectable,
                selected = selected,
                onSelectionChanged = onSelectionChanged,
                isSelectionMode = isSelectionMode,
                mutableItems = mutableItems,
                item = item)
        }
    }
}
