/*
 * Calls expandedStateSaver only when expandedGroups has at least one entry, so an empty map saves
 * nothing.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import kotlin.Unit

suspend fun saveNonEmptyExpandedGroups(
	context: Context,
	expandedGroups: Map<Any, Boolean>,
	expandedStateSaver: suspend (Context, Map<out Any, Boolean>) -> Unit,
) {
	if (expandedGroups.isNotEmpty())
		expandedStateSaver.invoke(context, expandedGroups)
}
