package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.model.Expense
import java.math.BigDecimal
import java.util.UUID

/**
 * Expression that is triggered when payer amount is changed
 *
 * @return callback action when the payer amount is changed
 */
class ExpensePayerAmountChange(
        private val amounts: MutableState<Map<UUID, BigDecimal>?>,
        private val personId: MutableState<UUID>,
        private val expense: Expense
) : (BigDecimal) -> Unit {
    override fun invoke(amount: BigDecimal) {
        // Throws if amounts is null.
        val map = amounts.value!!.toMutableMap()
        map[personId.value] = amount
        // Unlike the toggle, the entered amounts are stored without recalculateSplit, so other
        // shares stay as they were.
        expense.payedForPersonOriginIds = map.toList()
        amounts.value = map
    }
}
