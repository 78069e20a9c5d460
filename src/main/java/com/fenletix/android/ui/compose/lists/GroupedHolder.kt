package com.fenletix.android.ui.compose.lists

/**
 * Item holder for item [T] within group [G]
 */
data class GroupedHolder<G, T>(
        @JvmField val group: G,
        @JvmField val item: T
)
