/*
 * Applies a choice from the payer picker. The selected person's origin id, converted with toUUID,
 * becomes the payer in both the field state and the expense, and the picker index is ignored.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.toUUID
import java.util.UUID

class ExpensePayerSelected(private val expense: Expense,
                           private val payedByState: MutableState<UUID?>) : Function2<Int, Person, Unit> {
    override operator fun invoke(index: Int, item: Person) {
        // Choosing ALL clears the payer to null; the UI state and the expense always get the same
        // value.
        payedByState.value = item.takeIf { it != ALL }?.originId?.toUUID()
        expense.payedByPersonOriginId = item.takeIf { it != ALL }?.originId?.toUUID()
    }
}
