/*
 * Shows a dialog that lists string options as radio rows and reports the tapped index through a
 * callback, with no confirm step. Selection is held locally, starting from initialValue, and
 * indexes in disabledIndexes cannot be picked. A companion function wraps the dialog with
 * rememberCondition, closing it on dismiss or after any selection.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.rememberCondition

@Composable
fun RadioSelectDialog(
		icon: ImageVector?,
		title: String?,
		initialValue: Int,
		options: List<String>,
		disabledIndexes: Set<Int>,
		onDismiss: () -> Unit = {},
		onSelect: (Int) -> Unit) {
	// The empty confirmButton means a tap on an option is the commit; the × dismiss button only
	// calls onDismiss.
	BackgroundAlertDialog(
			onDismissRequest = onDismiss,
			confirmButton = {},
			modifier = Modifier.testTag("RADIO_SELECT_DIALOG"),
			dismissButton = {
				TextButton(
						onClick = { onDismiss() },
						content = { Text("\u00D7") },
				)
			},
			icon = { icon?.let { Icon(imageVector = it, contentDescription = null) } },
			title = { title?.let { Text(text = it) } },
			text = {
				Column(
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.Start) {
					// remember has no key, so a later change to initialValue does not reset a
					// selection already made while this composition lives.
					var selectedOption by remember { mutableIntStateOf(initialValue) }
					options.forEachIndexed { i, option ->
						Row(
								horizontalArrangement = Arrangement.Start,
								verticalAlignment = Alignment.CenterVertically,
						) {
							RadioButton(
									modifier = Modifier.testTag("OPTION_RADIO_$i"),
									selected = selectedOption == i,
									enabled = !disabledIndexes.contains(i),
									onClick = {
										if (i !in disabledIndexes) {
											// The local state is set before onSelect so the chosen
											// radio shows as selected even if the caller does
											// nothing with the index.
											selectedOption = i
											onSelect(i)
										}
									})
							Text(
									text = option,
									modifier = Modifier
											.testTag("OPTION_TEXT_$i")
											.padding(start = 2.dp, top = 4.dp, end = 2.dp)
											.let {
												// Disabled options get no click handling at all
												if (i !in disabledIndexes) {
													// Tapping the label does the same as tapping its
													// radio, so the whole row text is a hit target for
													// enabled options.
													it.clickable {
														selectedOption = i
														onSelect(i)
													}
												} else {
													it
												}
											},
									style = MaterialTheme.typography.labelLarge)
						}
					}
				}
			})
}

@Composable
fun rememberRadioSelectDialog(
		icon: ImageVector?,
		title: String?,
		initialValue: Int,
		options: List<String>,
		disabledIndexes: Set<Int>,
		onSelect: (Int) -> Unit): MutableState<Boolean> {
	// On a selection, the caller's onSelect runs first and then isOpen is set false, so each pick
	// closes the dialog after it is reported.
	return rememberCondition { isOpen ->
		RadioSelectDialog(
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
}
