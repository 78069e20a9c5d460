/*
 * Shows a two-step date and optional time picker and reports the chosen moment through
 * onValueChanged. The date dialog appears first. Its OK button either reports the date directly
 * or, when withTime is set, hides itself and opens the time dialog. Back or dismissing the time
 * dialog returns to the date dialog, while dismissing the date dialog calls onDismissRequest. Both
 * dialogs read the same picker states, which set() combines into one Date.
 */
package com.fenletix.android.ui.compose.dialogs

import android.text.format.DateFormat
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.fenletix.android.support.currentTimeZoneOffset
import java.util.Calendar
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimePickerDialog(
    date: Date,
    withTime: Boolean,
    onDismissRequest: () -> Unit = {},
    onValueChanged: (Date) -> Unit,
) {
    // Holds the incoming date in the default time zone only to seed the time picker's hour and
    // minute, and it is not updated afterwards.
    val selectedDate = remember { mutableStateOf(Calendar.getInstance().also { it.time = date }) }
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = date.time,
        initialDisplayedMonthMillis = date.time,
    )
    val timePickerState = rememberTimePickerState(
        initialHour = selectedDate.value.get(Calendar.HOUR_OF_DAY),
        initialMinute = selectedDate.value.get(Calendar.MINUTE),
        is24Hour = DateFormat.is24HourFormat(LocalContext.current)
    )

    // Reports the selected day (plus the picked time, if enabled) shifted by the current time zone offset
    fun set() {
        // Example with withTime and 14:30: 14 × 3600000 + 30 × 60000 = 52200000 ms are added to
        // the selected day's millis, then currentTimeZoneOffset() × 60000 is subtracted, so an
        // offset of 120 removes 7200000 ms. With no day selected the chain stops and
        // onValueChanged is not called.
        datePickerState.selectedDateMillis
            ?.let { Date(it + (if (withTime) (timePickerState.hour * 3600000L) + (timePickerState.minute * 60000L) else 0L) - (currentTimeZoneOffset() * 60000L)) }
            ?.let { onValueChanged(it) }
    }

    // These flags are saveable, so the visible step survives recreation. At most one of them is
    // true, and both become false once a value is reported or the date dialog is dismissed.
    var showDatePicker by rememberSaveable { mutableStateOf(true) }
    var showTimePicker by rememberSaveable { mutableStateOf(false) }

    if (showDatePicker) {
        DatePickerDialog(
            onDismissRequest = remember(onDismissRequest) {
                {
                    showDatePicker = false
                    onDismissRequest()
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDatePicker = false
                        if (withTime) showTimePicker = true
                        else set()
                    }
                ) {
                    Text(stringResource(com.fenletix.android.ui.compose.R.string.action_ok))
                }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
    if (showTimePicker) {
        // Dismissing this dialog goes back to the date step rather than calling onDismissRequest,
        // so the day already picked stays in datePickerState.
        BackgroundAlertDialog(
            onDismissRequest = remember {
                {
                    showTimePicker = false
                    showDatePicker = true
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showTimePicker = false
                        set()
                    }
                ) {
                    Text(stringResource(com.fenletix.android.ui.compose.R.string.action_ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showTimePicker = false
                        showDatePicker = true
                    }
                ) {
                    Text(stringResource(com.fenletix.android.ui.compose.R.string.action_back))
                }
            },
            title = { Text(text = stringResource(com.fenletix.android.ui.compose.R.string.hint_select_time)) },
            text = { TimePicker(state = timePickerState) }
        )
    }
}
