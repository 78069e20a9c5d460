/*
 * Adapter from a list of group holders to a callback that wants only the items.
 */
package com.fenletix.android.ui.compose.lists

/** Passes the items (without group headers) of the given holders to [onItems]. */
class SelectHolderItems(val onItems: Function1<List<Any>, Unit>) : Function1<List<GroupedHolder<*, *>>, Unit> {

    /**
     * Example: [header g1, a, header g2, b] gives [a, b].
     */
    override fun invoke(it: List<GroupedHolder<*, *>>) {
        // Headers are dropped, so the list passed on can be shorter than the input or empty.
        onItems.invoke(it.mapNotNull { holder -> holder.item })
    }
}
