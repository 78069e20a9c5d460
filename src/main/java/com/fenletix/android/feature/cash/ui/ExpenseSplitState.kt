/*
 * Creates a Compose state holding the expense's split mode at call time; changing that state
 * leaves the expense unchanged.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split

class ExpenseSplitState(private val expense: Expense) : () -> MutableState<Split> {
    override fun invoke(): MutableState<Split> = mutableStateOf(expense.split)
}
