/*
 * Creates a Compose state seeded with the expense's currency; setting that state afterwards does
 * not update the expense.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense

class ExpenseCurrencyState(private val expense: Expense) : () -> MutableState<*> {
    override fun invoke(): MutableState<*> = mutableStateOf(expense.currency)
}
