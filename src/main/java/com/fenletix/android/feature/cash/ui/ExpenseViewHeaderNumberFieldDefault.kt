package com.fenletix.android.feature.cash.ui

import java.math.BigDecimal

/* Validates the number, falling back to the default value when there is none */
internal class ExpenseViewHeaderNumberFieldDefault(private val onValidate: (Number?) -> Int?, private val defaultValue: BigDecimal) : (Number?) -> Int? {
override fun invoke(number: Number?): Int? = onValidate(when (number) {
        // A null number is validated as defaultValue, so onValidate never receives null.
        null -> defaultValue
        else -> number
    })
}
