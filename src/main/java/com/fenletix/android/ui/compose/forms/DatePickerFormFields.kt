/*
 * Renders a form row that edits a property of any type through a date picker, using the mapper
 * pair to convert the property's value to a Date and back. The label is drawn above the field,
 * inside it as a label, or as a prefix, depending on the form's title mode. Each picked date is
 * stored in saveable state, written back to the property, passed to onFinish, and reported to the
 * form as changed or unchanged against the starting date. The picker's validity results are
 * forwarded to the form under the property's name.
 */
package com.fenletix.android.ui.compose.forms

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Date
import kotlin.reflect.KMutableProperty0

@Composable
internal fun <T> FormContent.DatePickerFormField(
        @StringRes labelId: Int,
        property: KMutableProperty0<T>,
        mapper: Pair<(T) -> Date?, (Date?) -> T>,
        onResult: (Date) -> Int? = { null },
        onFinish: (T) -> Unit = {
            /* no-op */
        }) {
    // The date the field started with, used to tell whether the value was changed
    val initialValue = rememberSaveable { mutableStateOf(mapper.first(property.get())) }
    // Both states read the property only on first composition and survive recreation, so later
    // outside changes to the property are not reflected here.
    val currentValue = rememberSaveable { mutableStateOf(mapper.first(property.get())) }
    // Only the Above mode draws a separate Text; Label and Prefix modes pass the text into the
    // field below, and any other mode shows no label.
    if (title == FormContent.Title.Above) {
        @Suppress("RemoveRedundantQualifierName")
        Text(text = stringResource(id = labelId),
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp))
    }
    // A missing date is shown as the zero timestamp, which the field reads as "no date".
    DatePickerField(value = currentValue.value ?: Date(0),
            modifier = Modifier.testTag("FIELD_${property.name}").fillMaxWidth().padding(top = 8.dp),
            toErrorMessageId = onResult,
            onValid = remember(key1 = this, key2 = property) {
                { valid: Boolean -> validValue(property.name, valid) }
            },
            label = if (title == FormContent.Title.Label) ({
                @Suppress("RemoveRedundantQualifierName")
                Text(text = stringResource(id = labelId))
            }) else null,
            prefix = if (title == FormContent.Title.Prefix) ({
                @Suppress("RemoveRedundantQualifierName")
                Text(text = stringResource(id = labelId))
            }) else null,
            onValueChange = remember(property,
                    mapper,
                    onFinish,
                    this,
                    currentValue,
                    initialValue) {
                { date: Date ->
                    currentValue.value = date
                    // mapper.second runs once for the property and again for onFinish.
                    property.set(mapper.second(date))
                    onFinish(mapper.second(date))
                    // Date equality compares timestamps, so starting at D, picking E reports true
                    // and picking D again reports false; if the start was null, any pick reports
                    // true.
                    changedValue(property.name, currentValue.value != initialValue.value)
                }
            })
}
