package com.fenletix.android.feature.cash.ui

import java.math.BigDecimal

/**
 * Validates the number of a field, using the default value when there is none
 */
class ExpenseNumberFieldValidate(
        private val onValidate: (Number?) -> Int?,
        private val defaultValue: BigDecimal
) : (Number?) -> Int? {
    /**
     * Null input is validated as defaultValue, so onValidate never receives null.
     */
    override fun invoke(number: Number?): Int? = onValidate(number ?: defaultValue)
}
