/*
 * Creates the Compose state of the payer picker from the expense's payer origin id, which is read
 * once when the state is created.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense
import java.util.UUID

class ExpensePayerState(private val expense: Expense) : Function0<MutableState<UUID?>> {
    override fun invoke(): MutableState<UUID?> {
        // A null payer stays null, which the payer picker shows as ALL.
        return mutableStateOf(expense.payedByPersonOriginId)
    }
}
