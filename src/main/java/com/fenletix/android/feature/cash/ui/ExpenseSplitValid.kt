package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import java.math.BigDecimal

/**
 * Expression whether the split shares of the expense add up to the expected total (with a tolerance of one)
 *
 * @return true, if the split is valid, false otherwise
 */
class ExpenseSplitValid(private val expense: Expense) : () -> Boolean {
    override fun invoke(): Boolean {
        // A missing share list counts as a zero total.
        val total = expense.payedForPersonOriginIds
                ?.map { it.second }
                ?.fold(BigDecimal.valueOf(0L)) { sum, value -> sum.add(value) }
                ?: BigDecimal(0)
        val difference = when (expense.split) {
            Split.EQUALLY -> BigDecimal(0)
            Split.ABSOLUTE -> total.subtract(expense.amount)
            Split.PERCENT -> total.subtract(BigDecimal(100))
        }
        // Totals may exceed the target by up to one but never fall short: amount 50 with shares
        // 50.8 passes, 49.9 fails; EQUALLY always passes.
        return difference >= BigDecimal(0) && difference <= BigDecimal(1)
    }
}
