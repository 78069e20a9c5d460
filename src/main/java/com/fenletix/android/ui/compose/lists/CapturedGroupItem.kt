/*
 * Captures the title, the first line and the expansion state in constructor fields, so a
 * composable slot can render the group item later without arguments of its own.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.Composable

// Re-runs GroupItem with the captured arguments.
internal class CapturedGroupItem constructor(private val title: String?, private val line1: String?,
                                           private val isExpanded: Boolean?) {
	@Composable
	operator fun invoke() {
		// Positional call, so title, line1, isExpanded must match GroupItem's parameter order.
		GroupItem(title, line1, isExpanded)
	}
}
