/*
 * Writes the chosen currency into the state first, then copies that state value onto the expense
 * so both hold the same code.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

import com.fenletix.android.feature.cash.model.Expense

internal class ExpenseViewCurrencySelected(private val expense: Expense, private val state: MutableState<String>): (String) -> Unit {
override fun invoke(currency: String) {
        state.value = currency
        expense.currency = state.value
    }
}
