/*
 * Draws one row of a grouped list. A holder with no item becomes a group header, and its expanded
 * flag is read from the shared expandedGroups map. A holder with an item is passed to itemGetter.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

class GroupedListItemContent<D : Any, E : Any>(
	val items: List<GroupedHolder<D, E>>,
	val groupGetter: @Composable (ListContext<Any>?, D, Boolean?) -> Unit,
	val itemGetter: @Composable (ListContext<Any>?, E?) -> Unit,
	val expandable: ExpandableState,
	val expandedGroups: SnapshotStateMap<Any, Boolean>,
) {
	@Composable
	operator fun invoke(context: ListContext<Any>, index: Int, holder: GroupedHolder<D, E>) {
		val group = holder.group
		if (holder.item == null) {
			// null when the list is not expandable at all
			val expanded by remember(items, group) {
				// Reading expandedGroups inside derivedStateOf makes the header update when this
				// group's entry changes, and remember keyed on items and group rebuilds it for a
				// new list or group; a group with no entry counts as collapsed (false).
				derivedStateOf {
					when (expandable) {
						ExpandableState.NON_EXPANDABLE -> null
						else -> expandedGroups[group] == true
					}
				}
			}
			groupGetter.invoke(context, group, expanded)
		} else {
			itemGetter.invoke(context, holder.item)
		}
	}
}
