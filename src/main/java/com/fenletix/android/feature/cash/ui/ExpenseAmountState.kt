/*
 * Creates the initial Compose state for the amount field from the expense amount.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Every invoke builds a new state object, so two calls never share state.
 */
class ExpenseAmountState(private val expense: Expense) : Function0<MutableState<BigDecimal>> {
    override fun invoke(): MutableState<BigDecimal> {
        // The amount is shown with two decimals, rounded HALF_UP: 12.345 becomes 12.35, 7 becomes
        // 7.00.
        return mutableStateOf(expense.amount.setScale(2, RoundingMode.HALF_UP))
    }
}
