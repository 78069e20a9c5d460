/*
 * Wraps an item predicate so it can be applied to a whole holder list, keeping headers out of
 * every match.
 */
package com.fenletix.android.ui.compose.lists

/** Applies [itemFilter] to items; group headers never match. */
class HolderItemFilter(val itemFilter: Function1<Any, Boolean>) : Function1<GroupedHolder<*, *>, Boolean> {

    override fun invoke(holder: GroupedHolder<*, *>): Boolean {
        val item = holder.item
        // The filter is never called for headers, so it only ever receives non-null items.
        return item != null && itemFilter.invoke(item)
    }
}
