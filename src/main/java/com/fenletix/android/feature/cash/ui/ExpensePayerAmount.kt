package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Expression for extracting the amount of the expense payed for a person
 *
 * @return the amount payed for the person
 */
class ExpensePayerAmount(
        private val amounts: MutableState<Map<UUID, BigDecimal>?>,
        private val personId: MutableState<UUID>
) : () -> BigDecimal {
    /**
     * Throws if amounts is null; an unlisted person reads as 0.00, and 1.005 becomes 1.01.
     */
    override fun invoke(): BigDecimal = (amounts.value!![personId.value] ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
}
