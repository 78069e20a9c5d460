/*
 * Shows a read-only text field for a Date, opens a date-time picker dialog when the field is
 * pressed, and validates each chosen date. The incoming value seeds a local date state, and the
 * displayed text is formatted from that state. A picked date goes through onDateChange, which
 * stores it, recomputes the error id with toErrorMessageId, reports validity through onValid, and
 * then passes the date to onValueChange. Changing key forces the error id to be recomputed and
 * validity to be reported again.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.ui.compose.dialogs.rememberDateTimePickerDialog
import java.util.Date
import java.util.Locale

@Composable
public fun DatePickerField(
    value: Date,
    modifier: Modifier = Modifier,
    toErrorMessageId: (Date) -> Int?,
    onValid: (Boolean) -> Unit,
    key: Any? = Unit,
    label: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    onValueChange: (Date) -> Unit
) {
    // Recomputed whenever value or key changes, so a date set from outside is validated again.
    val errorMessageId = remember(value, key) { mutableStateOf(toErrorMessageId(value)) }
    // Keyed on key alone, so validity is reported on first composition and on each key change, but
    // not when only value changes.
    LaunchedEffect(key1 = key) { onValid(errorMessageId.value == null) }

    // Reset to value whenever the caller passes a new date, which discards any date picked
    // locally.
    val dateState = remember(value) { mutableStateOf(value) }
    val text = remember(dateState.value) {
        derivedStateOf {
            // A zero timestamp stands for "no date"
            val date = dateState.value
            (if (date.time == 0L) null else date).format(currentTimeZoneOffset(), Decoration.DATE)
        }
    }
    val locale = Locale.getDefault()
    Decoration.DATE_TIME_SHORT.dateFormatGetter.invoke(locale)

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // The error id is computed from the stored date before onValid and onValueChange run, so the
    // caller learns validity before it receives the new value.
    val onDateChange = remember(dateState, errorMessageId, toErrorMessageId, onValid, onValueChange) {
        { date: Date ->
            dateState.value = date
            val errorId = toErrorMessageId(dateState.value)
            errorMessageId.value = errorId
            onValid(errorId == null)
            onValueChange(date)
            Unit
        }
    }
    // A zero timestamp opens the dialog at the current time instead of the epoch.
    val currentDatePicker = rememberDateTimePickerDialog(dateState.value.takeIf { it.time != 0L } ?: Date(), onDateChange)
    // A press sets the dialog's visibility flag, and the check skips the write when the dialog is
    // already showing.
    LaunchedEffect(isPressed.value) { if (isPressed.value && !currentDatePicker.value) currentDatePicker.value = true }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Typing is ignored because the field is read-only, and any error id that
        // ValidatedTextField reports replaces the one shown.
        ValidatedTextField(
            value = text.value,
            onValueChange = { },
            onValid = { errorId ->
                errorMessageId.value = errorId
            },
            modifier = Modifier.fillMaxWidth(),
            required = true,
            singleLine = true,
            readOnly = true,
            label = label,
            prefix = prefix,
            supportingText = supportingText,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.DateRange,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp, 20.dp)
                )
            },
            errorMessage = errorMessageId.value,
            interactionSource = interactionSource
        )
    }
}
