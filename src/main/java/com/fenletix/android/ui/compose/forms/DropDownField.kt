/*
 * Renders a generic, read-only dropdown form field on top of Material 3's exposed dropdown menu.
 * It works out which option to show from a text key, an item or an index, and displays that option
 * in an outlined text field that cannot be edited. The menu lists every option. Picking a
 * clickable non-null option updates the shown text, closes the menu and reports the index and
 * option to the caller. Null options appear as empty italic entries that only close the menu.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Test tags on the field and on each item come from keyGetter. The default keyGetter turns a null
 * option into the text "null".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> DropDownField(options: List<T>,
                      modifier: Modifier = Modifier,
                      selectedIndex: Int = 0,
                      selectedItem: T? = null,
                      selectedText: String? = null,
                      textGetter: (T?) -> String = { it.toString() },
                      annotatedStringGetter: (T?) -> AnnotatedString = { AnnotatedString(textGetter(it)) },
                      keyGetter: (T?) -> String = { it.toString() },
                      isClickable: (T?) -> Boolean = { true },
                      onValueChange: (Int, T?) -> Unit) {
    // Selection by text key first, then by item, then by index
    val selected by remember(options, selectedText, selectedItem, selectedIndex) {
        derivedStateOf {
            // For example, with keys ["a","b","c"], a selectedText of "b" resolves to 1. A
            // selectedText of "z" gives -1, which takeIf drops, so the lookup falls through to
            // selectedItem and then to selectedIndex.
            selectedText
                ?.let { options.map { item -> keyGetter(item) }.indexOf(it) }
                ?.takeIf { it >= 0 }
                ?: selectedItem
                    ?.let { options.indexOf(it) }
                    ?.takeIf { it >= 0 }
                ?: selectedIndex
        }
    }

    // Because selected and the inputs are keys, a change in the outside selection resets the shown
    // text. A click inside the menu overwrites this state directly, so the clicked option stays
    // visible even if the caller never changes its inputs.
    val value = remember(options, selected, selectedItem, selectedIndex) {
        // When selected is at or past the end of options, the field shows empty text instead of
        // indexing out of range.
        mutableStateOf(if (options.size > selected) annotatedStringGetter(options[selected]) else AnnotatedString(""))
    }
    val isExpanded = remember { mutableStateOf(false) }

    // The box toggles the expanded flag on each anchor tap, so a second tap closes an open menu.
    ExposedDropdownMenuBox(expanded = isExpanded.value, onExpandedChange = { isExpanded.value = !isExpanded.value }, modifier = modifier) {
        // menuAnchor ties the menu's position to this field. With readOnly set and a no-op change
        // handler, typing cannot alter the shown text.
        OutlinedTextField(modifier = Modifier
            .fillMaxWidth(1f)
            .menuAnchor()
            .testTag("OPTION_${keyGetter(options.getOrNull(selected))}"),
                          value = TextFieldValue(value.value),
                          onValueChange = { },  // Do nothing
                          readOnly = true,
                          trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isExpanded.value) },
                          colors = ExposedDropdownMenuDefaults.textFieldColors(
                              focusedContainerColor = Color.Transparent,
                              unfocusedContainerColor = Color.Transparent,
                              disabledContainerColor = Color.Transparent,
                              errorContainerColor = Color.Transparent))
        ExposedDropdownMenu(expanded = isExpanded.value, onDismissRequest = { isExpanded.value = false }) {
            options.forEachIndexed { index, option ->
                DropdownMenuItem(text = {
                    Text(text = option?.let(annotatedStringGetter) ?: AnnotatedString(""),
                         fontStyle = if (option != null) FontStyle.Normal else FontStyle.Italic)
                },
                                 onClick = {
                                     if (isClickable.invoke(option)) {
                                         // A null option is not reported to the caller, and it
                                         // leaves the shown text unchanged.
                                         if (option != null) {
                                             // The local text is updated before onValueChange
                                             // runs, so the new choice is shown even if the caller
                                             // does nothing.
                                             value.value = annotatedStringGetter(option)
                                             isExpanded.value = false
                                             onValueChange(index, option)
                                         } else {
                                             isExpanded.value = false
                                         }
                                     }
                                 },
                                 modifier = Modifier.testTag("OPTION_${keyGetter(option)}"))
            }
        }
    }
}
