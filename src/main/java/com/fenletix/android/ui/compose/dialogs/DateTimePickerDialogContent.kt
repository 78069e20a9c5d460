/*
 * Wraps the date picker for use behind a Boolean state. rememberDateTimePickerDialog passes that
 * state to this content, which shows the picker without time. The content clears the state on
 * dismiss or after a date is reported.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.fenletix.android.ui.compose.rememberCondition
import java.util.Date

internal class DateTimePickerDialogContent(
    private val value: Date,
    private val onValueChanged: (Date) -> Unit,
) {
    @Composable
    operator fun invoke(state: MutableState<Boolean>) {
        // Remembered per state, so the dismiss lambda stays the same object across recompositions
        // while the state is unchanged.
        val onDismissRequest: () -> Unit = remember(state) {
            {
                state.value = false
            }
        }
        // Hides the dialog after reporting, because the picker's confirm path never calls
        // onDismissRequest.
        val onDateChanged = remember(state, onValueChanged) {
            { date: Date ->
                onValueChanged(date)
                // The state is cleared after the callback, so onValueChanged runs before the
                // dialog is hidden.
                state.value = false
            }
        }
        // Date only, so the reported value is local midnight of the picked day.
        DateTimePickerDialog(
            date = value,
            withTime = false,
            onDismissRequest = onDismissRequest,
            onValueChanged = onDateChanged
        )
    }
}

/**
 * Date picker dialog shown while the returned state is true; it hides itself after a date is set.
 */
@Composable
fun rememberDateTimePickerDialog(value: Date, onValueChanged: (Date) -> Unit): MutableState<Boolean> =
    rememberCondition { DateTimePickerDialogContent(value, onValueChanged)(it) }
