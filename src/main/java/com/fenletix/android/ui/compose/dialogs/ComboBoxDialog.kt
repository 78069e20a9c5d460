/*
 * Builds a dialog whose body is a drop-down of option indexes, plus a remembered variant whose
 * returned Boolean state controls visibility. The drop-down works on indexes and maps each one to
 * its label only for display, so onSelect receives a position in options. The confirm slot is
 * empty; the × button and outside taps both dismiss. In the remembered variant a selection is
 * reported first and then the dialog closes, while a dismissal only closes it.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import com.fenletix.android.ui.compose.forms.DropDownField
import com.fenletix.android.ui.compose.rememberCondition

/**
 * Like [RadioSelectDialog], but the options sit in a drop-down, for lists too long for radio
 * buttons. Picking an option commits it at once through onSelect; disabled indexes cannot be picked.
 */
@Composable
fun ComboBoxDialog(
		icon: ImageVector?,
		title: String?,
		initialValue: Int,
		options: List<String>,
		disabledIndexes: Set<Int>,
		onDismiss: () -> Unit = {},
		onSelect: (Int) -> Unit) {
	// An initialValue outside options shows an empty label, because getOrNull gives null and
	// orEmpty turns that into an empty string. For example, with three options, index 5 shows
	// blank.
	BackgroundAlertDialog(
			onDismissRequest = onDismiss,
			confirmButton = {},
			modifier = Modifier.testTag("COMBO_BOX_DIALOG"),
			dismissButton = {
				TextButton(
						onClick = { onDismiss() },
						content = { Text("\u00D7") },
				)
			},
			icon = icon?.let { { Icon(imageVector = it, contentDescription = null) } },
			title = title?.let { { Text(text = it) } },
			text = {
				DropDownField(
						options = options.indices.toList(),
						selectedIndex = initialValue,
						textGetter = { index -> index?.let { options.getOrNull(it) }.orEmpty() },
						isClickable = { index -> index != null && index !in disabledIndexes },
						onValueChange = { index, _ -> onSelect(index) })
			})
}

/**
 * Combo box dialog shown while the returned state is true; a selection closes it.
 */
@Composable
fun rememberComboBoxDialog(
		icon: ImageVector?,
		title: String?,
		initialValue: Int,
		options: List<String>,
		disabledIndexes: Set<Int>,
		onSelect: (Int) -> Unit): MutableState<Boolean> =
	rememberCondition { isOpen ->
		ComboBoxDialog(
				icon = icon,
				title = title,
				initialValue = initialValue,
				options = options,
				disabledIndexes = disabledIndexes,
				onDismiss = { isOpen.value = false },
				onSelect = {
					onSelect(it)
					isOpen.value = false
				})
	}
