/*
 * Fills expandedGroups with starting flags, taken from expandedStateLoader or, when it returns
 * null, from defaults chosen by expandable. putAll adds or overwrites entries but never clears
 * existing ones.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

suspend fun loadExpandedGroups(
	expandedStateLoader: suspend (Context) -> List<Pair<Any, Boolean>>?,
	context: Context,
	expandable: ExpandableState,
	expandedGroups: SnapshotStateMap<Any, Boolean>,
	groups: State<List<Any>>,
	isSingleGroup: State<Boolean>,
) {
	(expandedStateLoader.invoke(context) ?: when (expandable) {
		ExpandableState.NON_EXPANDABLE -> emptyList()
		// Every group gets isSingleGroup's value, so a lone group starts open and several groups
		// start closed.
		ExpandableState.SINGLE_COLLAPSED -> groups.value.map { it to isSingleGroup.value }
		ExpandableState.SINGLE_EXPANDED -> groups.value.map { it to true }
		ExpandableState.EACH_COLLAPSED_FIRST -> groups.value.mapIndexed { index, group -> group to (index == 0) }
		// Reversing makes index 0 the last group, so groups [A, B, C] give C to true and B, A to
		// false.
		ExpandableState.EACH_COLLAPSED_LAST -> groups.value.reversed().mapIndexed { index, group -> group to (index == 0) }
		ExpandableState.EXPANDED -> groups.value.map { it to true }
		ExpandableState.FIRST_EXPANDED -> groups.value.mapIndexed { index, group -> group to (index == 0) }
	}).also { expandedGroups.putAll(it) }
}
