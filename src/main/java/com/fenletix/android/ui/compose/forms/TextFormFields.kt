/*
 * Compose text fields bound to form state: each field takes its value from a Kotlin mutable
 * property reference or from its caller, passes edits back, and tells the enclosing FormContent,
 * keyed by a name, whether the text differs from its first value (changedValue) and whether it
 * passes validation (validValue). FormContent.title decides where the label goes: Above draws a
 * separate Text, while Label and Prefix pass it into ValidatedTextField's slot. The property-bound
 * TextFormField keeps local state and hands rendering to the name/value overload. NameFormField
 * and OptionalEmailFormField are presets over the general fields.
 */
package com.fenletix.android.ui.compose.forms

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlin.reflect.KMutableProperty0

/**
 * Preset that only sets word capitalization on the property-bound TextFormField.
 */
@Composable
fun FormContent.NameFormField(
    @StringRes label: Int,
    property: KMutableProperty0<String>,
    validate: (String) -> Int? = { null },
    onValueChange: (String) -> Unit = {}
) = TextFormField(label, property, KeyboardCapitalization.Words, validate, onValueChange)

/**
 * Preset that uses an email keyboard and Validations.OPTIONAL_EMAIL over the nullable field.
 */
@Composable
fun FormContent.OptionalEmailFormField(
    @StringRes label: Int,
    property: KMutableProperty0<String?>,
    onValueChange: (String?) -> Unit = {}
) = OptionalTextFormField(label, property, KeyboardType.Email, Validations.OPTIONAL_EMAIL, onValueChange)

/**
 * Nullable variant: text that is empty or only whitespace is stored as null. For example, typing "
 * " sets the property to null, and the field then shows "" through orEmpty().
 */
@Composable
fun FormContent.OptionalTextFormField(
    @StringRes label: Int,
    property: KMutableProperty0<String?>,
    keyboardType: KeyboardType,
    validate: (String) -> Int? = { null },
    onValueChange: (String?) -> Unit = {}
) {
    // Snapshot of the property on first composition. rememberSaveable keeps it across recreation,
    // so the changed flag compares against it. For example, with an initial "a", typing "ab"
    // reports true and going back to "a" reports false.
    val initialValue = rememberSaveable { mutableStateOf(property.get()) }
    // The field shows this state rather than reading the property again, so edits appear as soon
    // as they are typed.
    val value = rememberSaveable { mutableStateOf(property.get()) }
    // Above puts the label over the field as its own line with 16dp more top spacing.
    if (title == FormContent.Title.Above) {
        Text(text = stringResource(label), modifier = Modifier.fillMaxWidth().padding(top = 16.dp))
    }
    ValidatedTextField(
        value = value.value.orEmpty(),
        onValueChange = {
            value.value = it.takeIf(String::isNotBlank)
            property.set(value.value)
            onValueChange(value.value)
            changedValue(property.name, value.value != initialValue.value)
        },
        validator = validate,
        modifier = Modifier.testTag("FIELD_${property.name}").fillMaxWidth().padding(top = 8.dp),
        onValidChange = { validValue(property.name, it) },
        label = when (title) {
            // The label slot is filled only for Title.Label, and the prefix slot only for
            // Title.Prefix. Other titles leave both null.
            FormContent.Title.Label -> ({ Text(stringResource(label)) })
            else -> null
        },
        prefix = when (title) {
            FormContent.Title.Prefix -> ({ Text(stringResource(label)) })
            else -> null
        },
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, keyboardType = keyboardType),
        singleLine = true,
        maxLines = 1
    )
}

/**
 * Stateless overload: the caller owns value, and name keys the test tag and the FormContent change
 * and validity reports.
 */
@Composable
fun FormContent.TextFormField(
    @StringRes label: Int,
    name: String,
    value: String,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    onFocusChange: (FocusState) -> Unit = {},
    validate: (String) -> Int? = { null },
    onValueChange: (String) -> Unit = {}
) {
    // Captured once, so later value arguments do not move the baseline for changedValue.
    val initialValue = rememberSaveable { mutableStateOf(value) }
    if (title == FormContent.Title.Above) {
        Text(text = stringResource(label), modifier = Modifier.fillMaxWidth().padding(top = 16.dp))
    }
    // The caller's onValueChange runs before changedValue is reported.
    ValidatedTextField(
        value = value,
        onValueChange = {
            onValueChange(it)
            changedValue(name, it != initialValue.value)
        },
        validator = validate,
        modifier = Modifier.testTag("FIELD_$name").fillMaxWidth().padding(top = 8.dp),
        onValidChange = { validValue(name, it) },
        onFocusChange = onFocusChange,
        label = when (title) {
            FormContent.Title.Label -> ({ Text(stringResource(label)) })
            else -> null
        },
        prefix = when (title) {
            FormContent.Title.Prefix -> ({ Text(stringResource(label)) })
            else -> null
        },
        keyboardOptions = KeyboardOptions(capitalization = capitalization, keyboardType = KeyboardType.Text),
        singleLine = true,
        maxLines = 1,
        minLines = 1
    )
}

/**
 * Keeps local state for the property, writes each edit to it, then calls onValueChange.
 */
@Composable
fun FormContent.TextFormField(
    @StringRes label: Int,
    property: KMutableProperty0<String>,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    validate: (String) -> Int? = { null },
    onValueChange: (String) -> Unit = {}
) {
    val initialValue = rememberSaveable { mutableStateOf(property.get()) }
    val value = rememberSaveable { mutableStateOf(property.get()) }
    val wasFocused = remember { mutableStateOf(false) }
    LaunchedEffect(null) {
        // Only reads the focus flag; nothing is written back from here.
        wasFocused.value
    }
    // property.name becomes the key for the test tag and for the change and validity reports.
    TextFormField(
        label = label,
        name = property.name,
        value = value.value,
        capitalization = capitalization,
        onFocusChange = {
            if (it.isFocused) {
                // Only ever set to true here, so once the field has gained focus the flag stays
                // true.
                wasFocused.value = true
            }
        },
        validate = validate,
        onValueChange = {
            value.value = it
            property.set(it)
            onValueChange(it)
        }
    )
}
