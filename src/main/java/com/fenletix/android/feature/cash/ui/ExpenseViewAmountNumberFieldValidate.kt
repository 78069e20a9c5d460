/*
 * Parses the field text to a BigDecimal, or null when it is not a number, and returns the wrapped
 * validator's result.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.support.toNumberOrNull

import java.math.BigDecimal

internal class ExpenseViewAmountNumberFieldValidate(private val onValidate: (Number?) -> Int?) : (String) -> Int? {
override fun invoke(str: String): Int? = onValidate(str.toNumberOrNull(BigDecimal::class))
}
