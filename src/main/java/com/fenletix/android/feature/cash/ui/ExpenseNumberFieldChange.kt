package com.fenletix.android.feature.cash.ui

import com.fenletix.android.support.toNumberOrNull
import java.math.BigDecimal

/**
 * Parses the entered text as a number, falling back to the default value
 */
class ExpenseNumberFieldChange(
        private val onValueChange: (Number) -> Unit,
        private val defaultValue: BigDecimal
) : (String) -> Unit {
    override fun invoke(value: String) {
        // When parsing yields null, defaultValue is sent, so onValueChange never receives null.
        onValueChange(value.toNumberOrNull(BigDecimal::class) ?: defaultValue)
    }
}
