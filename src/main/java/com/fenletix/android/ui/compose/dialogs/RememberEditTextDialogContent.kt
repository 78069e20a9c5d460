package com.fenletix.android.ui.compose.dialogs

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.fenletix.android.ui.compose.rememberCondition

/**
 * Dialog content tied to a visibility flag. Dismissing or confirming clears the flag, which closes
 * the dialog, and onSet gets the text first.
 */
private class RememberEditTextDialogContent(
		val icon: ImageVector?,
		private val initial: String,
		val placeholder: (@Composable () -> Unit)?,
		val keyboardOptions: KeyboardOptions,
		val onSet: (String) -> Unit) : (@Composable (MutableState<Boolean>) -> Unit) {
	@Composable
	override fun invoke(state: MutableState<Boolean>) = EditTextDialog(
			icon = icon,
			title = null,
			initial = initial,
			placeholder = placeholder,
			keyboardOptions = keyboardOptions,
			onDismiss = { state.value = false },
			onSet = {
				onSet(it)
				state.value = false
			})
}

/**
 * Edit text dialog shown while the returned state is true.
 */
@Composable
fun rememberEditTextDialog(
		icon: ImageVector?,
		initial: String,
		placeholder: (@Composable () -> Unit)? = null,
		keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
		onSet: (String) -> Unit): MutableState<Boolean> =
	// Called from a lambda: handed over as the function type, the class's composable invoke is not found
	rememberCondition { RememberEditTextDialogContent(icon, initial, placeholder, keyboardOptions, onSet)(it) }
