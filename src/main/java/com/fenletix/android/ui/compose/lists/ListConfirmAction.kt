/*
 * Confirm handler for the floating button of a list screen: it either finishes a selection or
 * passes the button's properties on.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

import com.fenletix.android.ui.compose.model.FabProperties

/**
 * Confirm action. In selection mode it hands out the chosen items; otherwise it forwards the
 * properties.
 */
internal class ListConfirmAction(
  private val onSelected: ((List<Any?>) -> Unit)?,
  private val onProperties: ((FabProperties) -> Unit)?,
  private val selecting: MutableState<Boolean>,
  private val items: MutableState<List<Any?>>,
  private val keyOf: (Any?) -> Any?,
  private val selection: MutableState<List<Any?>>,
  private val onSelectionChanged: ((List<Any?>) -> Unit)?,
  private val onSelectionCleared: ((List<Any?>) -> Unit)?,
) : (FabProperties) -> Unit {
    override fun invoke(properties: FabProperties) {
        // Example: items [a, b, c] with selection [key of c, key of a] hands out [a, c].
        if (selecting.value) {
            // selection holds keys, not items. The filter keeps the order of items, not the order
            // of selection, and callers get it before the selection is cleared.
            onSelected?.invoke(items.value.filter { keyOf(it) in selection.value })
            selection.value = emptyList()
            // This runs with an empty selection, so selecting turns false, onSelectionChanged
            // receives an empty list and onSelectionCleared receives every item.
            listWrapperUpdateSelection(selection, selecting, items, onSelectionChanged, onSelectionCleared, keyOf)
        } else onProperties?.invoke(properties)
    }
}
