/*
 * Edits a BigDecimal through a text field. The typed text is kept in local state, and every number
 * parsed from it is reported up. A value changed from outside resets the text only when the text
 * reads as a different number. Validation runs on the raw text inside ValidatedTextField.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.fenletix.android.support.toNumberOrNull
import com.fenletix.android.ui.compose.R
import java.math.BigDecimal

/**
 * Decimal number field. Text that is not a number is an error and is not passed on; a number is
 * checked by validator and onValidate (an error string resource or null) and then passed to
 * onValueChange. With showPlaceholderIfZero a zero value shows an empty field.
 */
@Composable
fun NumberField(
    value: BigDecimal,
    modifier: Modifier = Modifier,
    onValueChange: (BigDecimal) -> Unit,
    validator: (BigDecimal) -> Int? = { null },
    onValidChange: (Boolean) -> Unit = {},
    onValidate: ((BigDecimal) -> Int?)? = null,
    showPlaceholderIfZero: Boolean = false,
) {
    // Zero with a placeholder gives empty text; otherwise the value uses plain notation, so 1E+3
    // shows as 1000.
    val initialText = if (showPlaceholderIfZero && value.signum() == 0) "" else value.toPlainString()
    // Remembered without keys, so a later initial text reaches the field only through the check
    // below.
    val text = remember { mutableStateOf(initialText) }
    // Tracks the last value seen; the check below compares with compareTo, so 1.0 and 1.00 count
    // as equal.
    val shownValue = remember { mutableStateOf(value) }
    // A value set from outside replaces the typed text, unless the text already reads as that
    // value, e.g. "12" for 12.00 or "1." while typing "1.5".
    if (shownValue.value.compareTo(value) != 0) {
        shownValue.value = value
        if (text.value.toNumberOrNull(BigDecimal::class)?.compareTo(value) != 0) text.value = initialText
    }
    ValidatedTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            it.toNumberOrNull(BigDecimal::class)?.let { number ->
                shownValue.value = number
                // Text that does not parse updates only the text state, and the caller keeps the
                // last number it received.
                onValueChange(number)
            }
        },
        validator = {
            val number = it.toNumberOrNull(BigDecimal::class)
            if (number == null) R.string.error_invalid
            else validator(number) ?: onValidate?.invoke(number)
        },
        modifier = modifier,
        onValidChange = onValidChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    )
}
