package com.fenletix.cash.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.fenletix.android.ui.compose.lists.ListItem
import com.fenletix.cash.realm.CashGroup

@Composable
fun CashGroupListItem(item: CashGroup, onEdit: (CashGroup) -> Unit) {
	// The test tag embeds the group id so UI tests can target one row. The chevron edits the group.
	ListItem(
		headline = item.name,
		modifier = Modifier.testTag("CASH_GROUP_${item.id}"),
		trailingContent = Icons.Filled.ChevronRight to { onEdit(item) }
	)

}
