/*
 * Applies a new split type from the split picker. It updates the expense, recomputes the
 * per-person amounts for the persons already chosen, and then notifies the selection listener.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.recalculateSplit
import java.math.BigDecimal
import java.util.UUID

class ExpenseSplitTypeSelected(private val expense: Expense,
                               private val onSplitChanged: (Map<UUID, BigDecimal>) -> Unit,
                               private val onSplitSelected: (Split) -> Unit) : Function2<Int, Split, Unit> {
    override operator fun invoke(index: Int, item: Split) {
        // The new split type is stored first so recalculateSplit works with it and the current
        // payed-for persons; listeners get the amounts, then the selection.
        expense.split = item
        expense.recalculateSplit(expense.payedForPersonOriginIds)?.toMap()?.let { onSplitChanged(it) }
        // onSplitSelected runs even when recalculateSplit gives null, so the selection is reported
        // without new amounts.
        onSplitSelected(item)
    }
}
