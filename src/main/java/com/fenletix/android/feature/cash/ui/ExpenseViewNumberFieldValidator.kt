/*
 * Parses the input string as a BigDecimal via toNumberOrNull and returns whatever onValidate makes
 * of that possibly null number.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.support.toNumberOrNull

import java.math.BigDecimal

class ExpenseViewNumberFieldValidator(private val onValidate: (Number?) -> Int?) : (String) -> Int? {

    override fun invoke(string: String): Int? =
        string.toNumberOrNull(BigDecimal::class).let(onValidate)
}
