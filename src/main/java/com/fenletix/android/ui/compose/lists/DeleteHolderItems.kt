/*
 * Adapts a callback on items into a callback on holder lists, dropping holders whose item is null
 * before passing them on.
 */
package com.fenletix.android.ui.compose.lists

/** Passes the items (without group headers) of the given holders to [onItems]. */
class DeleteHolderItems(val onItems: Function1<List<Any>, Unit>) : Function1<List<GroupedHolder<*, *>>, Unit> {

    override fun invoke(items: List<GroupedHolder<*, *>>) {
        // Headers are dropped, so the list passed on can be shorter than the input or empty.
        onItems.invoke(items.mapNotNull { it.item })
    }
}
