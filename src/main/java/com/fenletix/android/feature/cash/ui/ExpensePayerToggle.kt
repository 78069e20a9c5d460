/*
 * Adds or removes the selected person's share on a checkbox toggle, recalculates the expense
 * split, then publishes the updated map.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.recalculateSplit
import java.math.BigDecimal
import java.util.UUID

/**
 * Expression that is triggered when payer assignment is toggled
 *
 * @return callback action when the payer assignment is toggled
 */
class ExpensePayerToggle(
        private val amounts: MutableState<Map<UUID, BigDecimal>?>,
        private val personId: MutableState<UUID>,
        private val amount: State<BigDecimal>,
        private val expense: Expense
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Copied so the assignment below counts as a state change; a null amounts throws here.
        val map = amounts.value!!.toMutableMap()
        if (checked) {
            map[personId.value] = amount.value
        } else {
            map.remove(personId.value)
        }
        // The expense receives the recalculated shares, whereas the state keeps the unadjusted
        // map.
        expense.payedForPersonOriginIds = expense.recalculateSplit(map.toList())
        amounts.value = map
    }
}
