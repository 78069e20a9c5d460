/*
 * Shows a dialog for editing one string. The typed text lives in local state seeded from the
 * initial value and is shown in a ValidatedTextField whose validator returns null for every input.
 * Only the confirm button passes the current text to onSet, while dismissing hands back nothing.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.forms.ValidatedTextField

@Composable
fun EditTextDialog(
		icon: ImageVector?,
		title: String?,
		initial: String,
		placeholder: @Composable (() -> Unit)? = null,
		keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
		onDismiss: () -> Unit = {},
		onSet: (String) -> Unit) {
	// remember has no key, so initial is read on first composition only; a later initial leaves
	// the typed text unchanged.
	var value by remember { mutableStateOf(initial) }
	// Neither button hides the dialog itself; the caller must stop composing it from onSet or
	// onDismiss.
	BackgroundAlertDialog(
			onDismissRequest = onDismiss,
			confirmButton = { TextButton(onClick = { onSet(value) }) { Text(stringResource(R.string.set)) } },
			dismissButton = { TextButton(onClick = onDismiss) { Text("\u00D7") } },
			icon = { if (icon != null) Icon(imageVector = icon, contentDescription = null) },
			title = { if (title != null) Text(title) },
			text = {
				ValidatedTextField(
						value,
						{ value = it },
						{ null }, // any input is accepted
						placeholder = placeholder,
						keyboardOptions = keyboardOptions)
			})
}
