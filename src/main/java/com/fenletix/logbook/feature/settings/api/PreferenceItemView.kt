/*
 * Builds Compose settings rows that each show a title and a summary and keep a preference in step
 * with what the user picks. Every row reads its preference once into remembered state, draws
 * itself through PreferenceItemView and, when the user makes a choice, updates that state and
 * writes the new value in a coroutine on Dispatchers.IO. Option rows open a radio or combo box
 * dialog, chosen by comparing the option count with maxLines, and switch rows toggle on a tap.
 * Text rows open an edit dialog. The other overloads only rename or convert their arguments and
 * pass them to the generic options form or to the switch form.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.ui.compose.dialogs.rememberComboBoxDialog
import com.fenletix.android.ui.compose.dialogs.rememberEditTextDialog
import com.fenletix.android.ui.compose.dialogs.rememberRadioSelectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lays out one row as an optional icon, then a title over a summary, then any trailing content,
 * which every other row in this file reuses.
 */
@Composable
fun PreferenceItemView(
        icon: ImageVector?,
        title: String,
        summary: String,
        content: @Composable () -> Unit = {},
        onClick: (() -> Unit)?
) {
    // The row gets a click handler only when onClick is non-null, so rows without an action take
    // no taps.
    Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().let { if (onClick != null) it.clickable { onClick() } else it }) {
        // With no icon, a blank square of the same width stands in its place so titles still line
        // up.
        if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.padding(horizontal = 8.dp))
        } else {
            // 40.dp matches an icon's default 24.dp plus 8.dp of padding on each side.
            Spacer(modifier = Modifier.size(40.dp))
        }
        // Weight 1f gives the text all the width the icon and content leave, which pushes the
        // content to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, modifier = Modifier.padding(start = 2.dp, end = 2.dp, bottom = 0.dp, top = 4.dp))
            // The test tag embeds the title, so a row titled "Units" exposes its summary as
            // "SUMMARY:Units".
            Text(
                    summary,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.testTag("SUMMARY:$title").padding(start = 2.dp, end = 2.dp, top = 0.dp,
                                                                          bottom = 4.dp)
            )
        }
        // Trailing content, such as the switch row's Switch, is drawn after the text column.
        content()
    }
}

/**
 * Stores the selected option's index as an Int, and fills the summary by formatting the option
 * text into the summary pattern.
 */
@Composable
fun PreferenceOptionsView(
        icon: ImageVector?,
        title: String,
        summary: String = "%s",
        preference: Preferences<Int>,
        options: List<String>,
        selectable: Set<Int> = setOf(),
        maxLines: Int = 5,
        onChange: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The stored index is read only once, when the row is first composed, and from then on the
    // state changes only through this row's dialogs.
    val currentValue = remember { mutableIntStateOf(preference.get(context).toInt()) }
    val summaryText = remember {
        // An index that no option matches yields an empty summary. For example, with three options
        // a stored index of 5 shows "".
        derivedStateOf { options.elementAtOrNull(currentValue.intValue)?.let { summary.format(it) } ?: "" } }
    // The dialog's result is clamped to valid indexes: with three options, 7 becomes 2 and -1
    // becomes 0. The caller is told the option's text, and the index is persisted.
    val onResult: (Int) -> Unit = { newResult ->
        val newValue = newResult.coerceIn(options.indices)
        currentValue.intValue = newValue
        onChange(options[newValue])
        coroutineScope.launch(Dispatchers.IO) { preference.set(context, newValue) }
    }
    // Both dialogs are built on every composition from the current index, and the click below
    // raises the flag of just one of them.
    val radioSelectDialog = rememberRadioSelectDialog(icon, title, currentValue.intValue, options, selectable,
                                                      onResult)
    val comboBoxDialog = rememberComboBoxDialog(icon, title, currentValue.intValue, options, selectable, onResult)

    // Long option lists are shown in a combo box instead of radio buttons
    PreferenceItemView(icon, title, summaryText.value,
                       onClick = { if (options.size > maxLines) comboBoxDialog.value = true else radioSelectDialog.value = true })
}

/**
 * Shows a boolean preference with a Switch at the row end, and the row itself and the Switch both
 * toggle it.
 */
@Composable
fun PreferenceSwitchView(
    icon: ImageVector?,
    title: String,
    descriptionTrue: String,
    descriptionFalse: String? = null,
    pref: BooleanPreferences,
    onChange: ((Boolean) -> Unit)? = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The value is read once when first composed, and later changes come only from toggles on this
    // row.
    val currentValue = remember { mutableStateOf(pref.get(context)) }
    val summaryText = remember {
        // The elvis applies only to the false branch: a false value with no descriptionFalse shows
        // "none".
        derivedStateOf { if (currentValue.value) descriptionTrue else descriptionFalse ?: "none" } }
    // The on-screen state changes at once. Persisting runs in the background and onChange gets the
    // new value right away, without waiting for the write.
    val onToggle: (Boolean) -> Unit = { newValue ->
        currentValue.value = newValue
        coroutineScope.launch(Dispatchers.IO) {
            pref.set(context, currentValue.value)
        }
        onChange?.invoke(currentValue.value)
    }

    // A tap on the row passes the negated current value, so it flips the switch just as tapping
    // the Switch does.
    PreferenceItemView(icon, title, summaryText.value,
                       onClick = { onToggle(!currentValue.value) },
                       content = {
                           Switch(checked = currentValue.value, onCheckedChange = onToggle,
                                  modifier = Modifier.testTag("SWITCH:$title").padding(8.dp, 0.dp))
                       })
}

/**
 * Edits a string preference through a text dialog and shows it formatted into the summary.
 */
@Composable
fun PreferenceTextView(
        icon: ImageVector? = null,
        title: String,
        summary: String,
        pref: Preferences<String>,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        onChange: (String) -> String = { it }
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val currentValue = remember { mutableStateOf(pref.get(context)) }
    // The displayed value is what onChange returns, while the raw input is what is kept, offered
    // in the dialog and persisted.
    val onResult: (String) -> Unit = { newValue ->
        coroutineScope.launch(Dispatchers.IO) {
            // The state changes only inside the launched coroutine, so the summary updates when
            // the background job runs, together with the write.
            currentValue.value = newValue
            pref.set(context, newValue)
        }
    }
    // The dialog starts from the raw value kept in state, not from the onChange result.
    val editTextDialog = rememberEditTextDialog(icon, initial = currentValue.value,
                                                 keyboardOptions = keyboardOptions, onSet = onResult)
    // onChange is applied once on every composition, to the value read from the preference or
    // entered. For example, "%s km" with "5" gives "5 km".
    PreferenceItemView(icon, title, summary.format(onChange(currentValue.value)),
                       onClick = { editTextDialog.value = true })
}

/**
 * Adapts an enum options row to the generic form, labelling each option by its text alone and
 * ignoring the index the formatter is given.
 */
@Composable
fun <E: Enum<E>> PreferenceOptionsView(
        vector: ImageVector? = null,
        title: String,
        description: String = "%s",
        preference: Preferences<E>,
        options: List<E>,
        selectable: Set<Int> = setOf(),
        textGetter: (E) -> String,
        maxLines: Int = 5,
        onChange: (E) -> Unit = {}
) = PreferenceOptionsView(vector, title, description, preference, options,
                          selectable, formatter = { _, value ->  textGetter(value) }, onChange = onChange, maxLines = maxLines)

/**
 * Stores the selected option itself rather than its index, and finds the index by looking the
 * value up in options.
 */
@Composable
fun <E : Any> PreferenceOptionsView(
        vector: ImageVector?,
        title: String,
        description: String,
        preference: Preferences<E>,
        options: List<E>,
        selectable: Set<Int> = setOf(),
        formatter: (Int, E) -> String,
        maxLines: Int = 5,
        onChange: (E) -> Unit = {}
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The initial value is read once per composition lifetime of this row.
    val selectedValue = remember { mutableStateOf(preference.get(context)) }
    // The summary is rebuilt when the description or the selected value changes.
    val summaryText = remember(description, selectedValue.value) {
        derivedStateOf {
            // A selected value not found in options makes the formatter get index 0 but still
            // receive that value, so the summary shows it even though it is not listed.
            description.format(formatter(options.indexOf(selectedValue.value).takeIf { it != -1 } ?: 0,
                                         selectedValue.value))
        }
    }

    // Unlike the Int form, the index is used unclamped, so it has to fall within options. The
    // state is set before the background write and before onChange.
    val onResult: (Int) -> Unit = { newValue ->
        selectedValue.value = options[newValue]
        coroutineScope.launch(Dispatchers.IO) { preference.set(context, selectedValue.value) }
        onChange(options[newValue])
    }

    // The labels come from formatter for each option in order, so dialog index i maps back to
    // options[i] in onResult.
    val radioSelectDialog = rememberRadioSelectDialog(vector, title, options.indexOf(selectedValue.value)
                                                                         .takeIf { it != -1 } ?: 0,
                                                      options.mapIndexed { index, value ->
                                                          formatter(index, value)
                                                      }, selectable, onResult)
    // This uses the same initial index and labels as the radio dialog, so whichever of the two
    // opens shows the same choice.
    val comboBoxDialog = rememberComboBoxDialog(vector, title, options.indexOf(selectedValue.value).takeIf { it != -1 }
                                                                                                    ?: 0,
                                                options.mapIndexed { index, value -> formatter(index, value) },
                                                selectable, onResult)
    // Only one dialog opens per tap: the combo box when there are more options than maxLines, and
    // the radio list otherwise.
    PreferenceItemView(vector, title, summaryText.value,
                       onClick = { if (options.size > maxLines) comboBoxDialog.value = true else radioSelectDialog.value = true })
}

/**
 * The form the unit pickers use: getOptionLabel names each option, optionsColumns is the most
 * options shown as radio buttons, and setValue gets the chosen option.
 */
@Composable
fun <E: Enum<E>> PreferenceOptionsView(
        icon: ImageVector? = null,
        title: String,
        summary: String = "%s",
        preference: Preferences<E>,
        options: List<E>,
        getOptionLabel: (E) -> String,
        optionsColumns: Int = 5,
        setValue: (E) -> Unit = {}
) = PreferenceOptionsView(vector = icon, title = title, description = summary, preference = preference,
                          options = options, textGetter = getOptionLabel, maxLines = optionsColumns,
                          onChange = setValue)

/**
 * The form the units plugin items use: key is the preference, values the options and
 * textValueResource names each option.
 */
@Composable
fun <E: Enum<E>> PreferenceOptionsView(
        title: String,
        key: Preferences<E>,
        values: List<E>,
        textValueResource: (E) -> String,
        maxLines: Int = 5
) = PreferenceOptionsView(title = title, preference = key, options = values, textGetter = textValueResource,
                          maxLines = maxLines)

/**
 * The form of the older option rows with a label per option (PreferenceOptionsContent).
 */
@Composable
fun PreferenceOptionsView(
        icon: ImageVector,
        title: String,
        summary: String,
        preferences: Preferences<Enum<*>>,
        options: List<*>,
        selected: Set<*>,
        label: (Enum<*>) -> String,
        maxItems: Int,
        onSelect: (Any?) -> Unit
) = PreferenceOptionsView(vector = icon, title = title, description = summary, preference = preferences,
                          options = options.filterIsInstance<Enum<*>>(),
                          selectable = selected.filterIsInstance<Int>().toSet(), formatter = { _, value -> label(value) },
                          maxLines = maxItems, onChange = onSelect)

/**
 * The form of the older option rows with an index-aware label (PreferenceOptionsWithIndexLabels).
 */
@Composable
fun PreferenceOptionsView(
        icon: ImageVector,
        title: String,
        summary: String,
        preferences: Preferences<Enum<*>>,
        options: List<*>,
        labelAt: (Int, Enum<*>) -> String,
        maxItems: Int,
        onSelect: (Any?) -> Unit
) = PreferenceOptionsView(vector = icon, title = title, description = summary, preference = preferences,
                          options = options.filterIsInstance<Enum<*>>(), formatter = labelAt, maxLines = maxItems,
                          onChange = onSelect)

/**
 * The form of the older index rows whose selected set holds the disabled indexes
 * (PreferenceOptionsWithSelection).
 */
@Composable
fun PreferenceOptionsView(
        icon: ImageVector,
        title: String,
        summary: String,
        preferences: Preferences<Int>,
        options: List<*>,
        selected: Set<*>,
        maxItems: Int,
        onSelect: (Any?) -> Unit
) = PreferenceOptionsView(icon = icon, title = title, summary = summary, preference = preferences,
                          options = options.map { it.toString() }, selectable = selected.filterIsInstance<Int>().toSet(),
                          maxLines = maxItems, onChange = onSelect)

/**
 * The form of the older switch rows (PreferenceSwitchContent); the key is the preference's own.
 */
@Composable
fun PreferenceSwitchView(
        icon: ImageVector,
        title: String,
        summary: String,
        key: String,
        preferences: BooleanPreferences,
        onChange: (Boolean) -> Unit
) = PreferenceSwitchView(icon = icon, title = title, descriptionTrue = summary, pref = preferences, onChange = onChange)
