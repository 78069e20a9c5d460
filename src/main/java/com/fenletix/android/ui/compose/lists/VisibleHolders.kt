/*
 * Works out on each call which grouped holders a list should show, reading flat mode and the
 * expanded groups at that moment.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Visible holders: in flat mode only items are shown, otherwise group headers are shown and items only
 * when their group is expanded or groups are not expandable.
 */
class VisibleHolders(
    val items: List<GroupedHolder<*, *>>,
    val expandableState: ExpandableState,
    val expandedGroups: SnapshotStateMap<Any?, Boolean>,
    val flat: State<Boolean>,
) : Function0<List<GroupedHolder<*, *>>> {

    override fun invoke(): List<GroupedHolder<*, *>> {
        // Example, grouped and expandable with only g1 expanded: [header g1, a in g1, header g2, b
        // in g2] gives [header g1, a, header g2]. In flat mode the same input gives [a, b].
        return items.filter { holder ->
            val group = holder.group
            val item = holder.item
            // True only for an item in grouped mode or a header in flat mode. Headers then fail
            // because the item is null.
            if ((item != null || flat.value) && (item == null || !flat.value)) {
                // A group absent from the map counts as collapsed.
                item != null && (expandableState == ExpandableState.NON_EXPANDABLE || expandedGroups[group] == true)
            } else {
                // Items in flat mode and headers in grouped mode are always kept.
                true
            }
        }
    }
}
