/*
 * Builds a text label for a holder from two label functions. The group label is asked for every
 * holder, headers included, and the item label only when an item exists.
 */
package com.fenletix.android.ui.compose.lists

/** Label of a holder: the group label and, for items, the item label, joined by "/". */
class HolderLabel(
    val groupLabel: Function1<Any?, String?>,
    val itemLabel: Function1<Any, String?>,
) : Function1<GroupedHolder<*, *>, String> {

    override fun invoke(holder: GroupedHolder<*, *>): String {
        val group = holder.group
        val item = holder.item
        // Null labels are skipped without a stray "/". Group "A" with item "b" gives "A/b", and
        // when both labels are null the result is an empty string.
        return listOfNotNull(groupLabel.invoke(group), if (item != null) itemLabel.invoke(item) else null)
            .joinToString("/")
    }
}
