/*
 * Wraps OutlinedTextField with validation. The error id is recomputed when the value, the
 * validator or the required flag changes, reported to the caller from an effect, and shown as an
 * error icon and supporting text. The caller owns the value; this composable only reads it and
 * forwards edits.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R

/**
 * Outlined text field that validates its value: validator returns an error string resource or null.
 * A required field is also invalid while blank. errorMessage, when given, is shown instead of the
 * validator's result. Validity is reported through onValidChange (and the error id through onValid)
 * on the first composition and on every change of the value.
 */
@Composable
fun ValidatedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    validator: (String) -> Int? = { null },
    modifier: Modifier = Modifier,
    onValidChange: (Boolean) -> Unit = {},
    onValid: (Int?) -> Unit = {},
    onFocusChange: (FocusState) -> Unit = {},
    required: Boolean = false,
    singleLine: Boolean = false,
    readOnly: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    label: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    errorMessage: Int? = null,
    interactionSource: MutableInteractionSource? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors()
) {
    // The validator is a remember key, so passing a new lambda on each composition also triggers
    // recomputation.
    val errorId = remember(value, validator, required) {
        // The validator's error wins over the required check. A blank required value with no
        // validator error gives the required-field message.
        validator(value) ?: if (required && value.isBlank()) R.string.error_required_field else null
    }
    // Runs on the first composition and then only when errorId changes, so an edit that keeps the
    // same error id reports nothing new.
    LaunchedEffect(errorId) {
        onValid(errorId)
        onValidChange(errorId == null)
    }
    // An outside errorMessage changes only what is shown; the reported validity still comes from
    // errorId alone.
    val shownErrorId = errorMessage ?: errorId
    // The field is marked as an error whenever an error is shown, including an outside message on
    // an otherwise valid value.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.onFocusChanged(onFocusChange),
        readOnly = readOnly,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = if (shownErrorId != null) ValidatedTextFieldIcons.errorIcon else null,
        prefix = prefix,
        // The error text replaces the supporting text while the value is invalid.
        supportingText = shownErrorId?.let { id -> { Text(stringResource(id)) } } ?: supportingText,
        isError = shownErrorId != null,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        colors = colors
    )
}
