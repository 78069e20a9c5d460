/*
 * Passes expandedGroups to expandedStateSaver unchanged, even when the map is empty.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import kotlin.Unit

suspend fun saveExpandedGroups(
	context: Context,
	expandedGroups: Map<Any, Boolean>,
	expandedStateSaver: suspend (Context, Map<out Any, Boolean>) -> Unit,
) {
	expandedStateSaver.invoke(context, expandedGroups)
}
