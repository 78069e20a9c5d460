/*
 * Handles a new split map by writing it to the expense as a list of UUID-to-amount pairs, then
 * publishing the same map to the state.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

import com.fenletix.android.feature.cash.model.Expense

import java.math.BigDecimal
import java.util.UUID

class ExpenseViewSplitMapChanged(
        private val expense: Expense,
        private val state: MutableState<Map<UUID, BigDecimal>>): (Map<UUID, BigDecimal>) -> Unit {
override fun invoke(map: Map<UUID, BigDecimal>) {
        expense.payedForPersonOriginIds = map.toList()
        state.value = map
    }
}
