/*
 * Turns an item-key function into a key function for holders, so the same item keys work in
 * grouped lists with headers.
 */
package com.fenletix.android.ui.compose.lists

/** Key of a holder: the item's own key, or the group itself for a group header. */
class HolderKey(val itemKey: Function1<Any, Any?>) : Function1<GroupedHolder<*, *>, Any?> {

    override fun invoke(holder: GroupedHolder<*, *>): Any? {
        val group = holder.group
        val item = holder.item
        // Only the item's nullness is checked here, not the group's.
        if (item != null) {
            // The item key wins whenever an item is present, even if a group is set.
            return itemKey.invoke(item)
        }
        // Each header is keyed by its own group. A holder with neither item nor group gets null.
        return group
    }
}
