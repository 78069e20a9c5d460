/*
 * Routes list clicks. A header flips its group's expanded flag in the shared snapshot map and
 * launches a save of the whole map in the given scope. An item goes to the optional item callback,
 * and without that callback item clicks and null clicks do nothing.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click on a holder: a group header toggles its expansion, an item is passed to [onItemClick]. */
class HolderClick(
    val expandedGroups: SnapshotStateMap<Any?, Boolean>,
    val scope: CoroutineScope,
    val onItemClick: Function1<Any?, Unit>?,
    val expandedStateSaver: suspend (Context, Map<Any?, Boolean>) -> Unit,
    val context: Context,
) : Function1<GroupedHolder<*, *>?, Unit> {

    override fun invoke(holder: GroupedHolder<*, *>?) {
        if (holder != null) {
            val item = holder.item
            // A null item marks a header, so a header click never reaches onItemClick.
            if (item == null) {
                // The group may be null; null is a valid map key, so an ungrouped header still
                // toggles.
                val group = holder.group
                val expanded = expandedGroups[group]
                // A group missing from the map counts as collapsed, so its first click expands it.
                expandedGroups[group] = !(expanded ?: false)
                // The map is toggled before the job is launched, so the job is built over the new
                // state.
                scope.launch(block = saveToggledGroups(context, expandedGroups, expandedStateSaver))
            } else if (onItemClick != null) {
                onItemClick.invoke(item)
            }
        } else if (onItemClick != null) {
            // A null holder is reported to the callback as null rather than ignored.
            onItemClick.invoke(null)
        }
    }
}
