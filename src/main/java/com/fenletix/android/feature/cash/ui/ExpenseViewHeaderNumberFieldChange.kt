package com.fenletix.android.feature.cash.ui

import com.fenletix.android.support.toNumberOrNull

import java.math.BigDecimal

/* Parses the text, falling back to the default value when it is not a number */
internal class ExpenseViewHeaderNumberFieldChange(private val onValueChange: (Number) -> Unit, private val defaultValue: BigDecimal) : (String) -> Unit {
override fun invoke(str: String) {
        // onValueChange never gets null, because unparsable text such as "abc" is passed on as
        // defaultValue.
        onValueChange(str.toNumberOrNull(BigDecimal::class) ?: defaultValue)
    }
}
