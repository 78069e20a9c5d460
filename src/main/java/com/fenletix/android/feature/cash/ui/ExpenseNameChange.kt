/*
 * Handles edits of the expense name, writing each new value to the field state and to the expense
 * with no validation or trimming.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.model.Expense

class ExpenseNameChange(private val expense: Expense,
                        private val nameState: MutableState<String>) : Function1<String, Unit> {
    override operator fun invoke(name: String) {
        // The UI state and the expense are both updated, so the field and the model stay in sync.
        nameState.value = name
        expense.name = name
    }
}
