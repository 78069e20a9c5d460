package com.fenletix.android.ui.compose.lists

/**
 * Entry of a grouped list: a group header when item is null, otherwise an item of the group.
 */
interface GroupedHolderInterface<T> {
        val group: Any?
        val item: T?
}

/**
 * Item holder for item [T] within group [G]
 */
data class GroupedHolder<G, T>(
        override val group: G,
        override val item: T
) : GroupedHolderInterface<T>
