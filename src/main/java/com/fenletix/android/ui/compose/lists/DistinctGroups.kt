/*
 * Lists each group once, in first-seen order. The list is computed afresh on every call from the
 * holders given at construction, and groups are compared with equals.
 */
package com.fenletix.android.ui.compose.lists

/** Distinct groups of the holders, in their order of first appearance. */
class DistinctGroups(val items: List<GroupedHolder<*, *>>) : Function0<List<Any?>> {

    override fun invoke(): List<Any?> {
        // Only the first holder per group is kept, so a split group appears once at its first
        // position. A null group counts as one entry.
        return items.distinctBy { it.group }.map { it.group }
    }
}
