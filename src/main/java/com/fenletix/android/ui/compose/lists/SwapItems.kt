/*
 * Drag-and-drop move handler over the list state.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

import java.util.Collections

/**
 * Swaps two positions in a fresh copy of the list, then reports the move.
 */
internal class SwapItems(
  private val onSwapped: ((Int?, Int?) -> Unit)?,
  private val items: MutableState<List<Any?>>,
) : (Int?, Int?) -> Unit {
    /**
     * Example: [a, b, c] with from 0 and to 2 becomes [c, b, a]. An index outside the list throws
     * from Collections.swap, and the state is not changed.
     */
    override fun invoke(from: Int?, to: Int?) {
        // A null from or to throws here, before onSwapped runs. A new list is assigned so that the
        // state sees a change.
        items.value = items.value.toMutableList().also { Collections.swap(it, from!!, to!!) }
        onSwapped?.invoke(from, to)
    }
}
