/*
 * Back handler for a list screen with three outcomes, checked in this order: leave selection mode,
 * report the screen's item, or pop the navigation stack.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Back action. While selecting, it clears the selection instead of leaving the screen.
 */
internal class ListBackAction(
  private val item: Any?,
  private val onItemClick: (Any?) -> Unit,
  private val context: ScreenContext,
  private val selecting: MutableState<Boolean>,
  private val selected: MutableState<List<Any?>>,
  private val onSelectionUpdated: ((List<Any?>) -> Unit)?,
  private val pending: MutableState<List<Any?>>,
  private val onConfirm: ((List<Any?>) -> Unit)?,
  private val keyOf: (Any?) -> Any?,
) : () -> Unit {
    override fun invoke() {
        // Selection mode wins over both the item callback and navigation.
        if (selecting.value) {
            selected.value = emptyList()
            // The selection is already empty here, so pending is handed whole to onConfirm and
            // onSelectionUpdated gets an empty list; e.g. pending [a, b] ends as onConfirm([a,
            // b]).
            listWrapperUpdateSelection(selected, selecting, pending, onSelectionUpdated, onConfirm, keyOf)
        } else if (item != null) onItemClick.invoke(item) else context.navController.popBackStack()
    }
}
