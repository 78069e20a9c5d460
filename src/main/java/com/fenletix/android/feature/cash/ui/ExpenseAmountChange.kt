/*
 * Handles edits to an expense amount. It rounds the entered value, writes it to both the UI state
 * and the expense, and then recomputes the per-person split for the current payed-for persons and
 * reports it.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.recalculateSplit
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

class ExpenseAmountChange(private val expense: Expense,
                          private val onSplitChanged: (Map<UUID, BigDecimal>) -> Unit,
                          private val amountState: MutableState<BigDecimal>) : Function1<BigDecimal, Unit> {
    override operator fun invoke(amount: BigDecimal) {
        // Rounded before storing so the expense and the split use the same two-decimal amount,
        // e.g. 10.005 becomes 10.01 before the splits are recalculated.
        amountState.value = amount.setScale(2, RoundingMode.HALF_UP)
        expense.amount = amountState.value
        // When recalculateSplit gives null, onSplitChanged is not called.
        expense.recalculateSplit(expense.payedForPersonOriginIds)?.toMap()?.let { onSplitChanged(it) }
    }
}
