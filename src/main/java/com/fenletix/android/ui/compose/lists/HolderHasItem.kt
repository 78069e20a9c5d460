/*
 * Separates items from headers; it holds no state, so one instance can be reused.
 */
package com.fenletix.android.ui.compose.lists

/** Tells whether the holder represents an item rather than a group header. */
class HolderHasItem : Function1<GroupedHolder<*, *>, Boolean> {

    override fun invoke(holder: GroupedHolder<*, *>): Boolean {
        // A null item marks a group header, so headers always give false.
        return holder.item != null
    }
}
