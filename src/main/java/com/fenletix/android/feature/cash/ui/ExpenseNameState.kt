/*
 * Creates the Compose state that the name field starts from, seeded with the expense name at the
 * time of the call.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense

class ExpenseNameState(private val expense: Expense) : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        // The name field starts from the expense's current name.
        return mutableStateOf(expense.name)
    }
}
