/*
 * Draws one group header row: an optional expand or collapse arrow, then a column with the title
 * and an optional second line. It is called like a function through operator invoke, so a
 * composable caller writes GroupItemContent(...)(). The test tags GROUP_ITEM, EXPANDED and
 * COLLAPSED let UI tests find the row and read its state.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R

internal class GroupItemContent constructor(
	private val isExpanded: Boolean?, private val title: String?,
	private val line1: String?
) {
	@Composable
	operator fun invoke() {
		Row(modifier = Modifier.testTag("GROUP_ITEM").fillMaxWidth(),
			verticalAlignment = Alignment.CenterVertically) {
			// A null isExpanded draws no arrow at all. True draws a down arrow, and false draws a
			// right arrow.
			if (isExpanded != null) {
				// The auto-mirrored right arrow flips in right-to-left layouts, so it keeps
				// pointing toward the content.
				val vector = if (isExpanded) Icons.Filled.KeyboardArrowDown else Icons.AutoMirrored.Filled.KeyboardArrowRight
				val modifier = Modifier.testTag(if (isExpanded) "EXPANDED" else "COLLAPSED")
				Icon(imageVector = vector, contentDescription = "",
					modifier = modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp))
			}
			Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)) {
				// A null title falls back to the group_no_group string resource, so the row never
				// shows an empty heading.
				Text(text = title ?: stringResource(R.string.group_no_group),
					style = MaterialTheme.typography.titleMedium)
				if (line1 != null) {
					Text(text = line1)
				}
			}
		}
	}
}
