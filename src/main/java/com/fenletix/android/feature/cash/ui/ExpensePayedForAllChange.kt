/*
 * Handles the payed-for-all toggle. It stores the checked flag, then builds the list of persons
 * the expense is payed for: every listed person when checked, none when unchecked. It recalculates
 * the split from that list and reports the new amounts.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.recalculateSplit
import com.fenletix.android.feature.contacts.realm.Person
import java.math.BigDecimal
import java.util.UUID

class ExpensePayedForAllChange(private val persons: List<Person>, private val expense: Expense,
                               private val onSplitChanged: (Map<UUID, BigDecimal>) -> Unit,
                               private val checkedState: MutableState<Boolean>) : Function1<Boolean, Unit> {
    override operator fun invoke(checked: Boolean) {
        // The checkbox state is set before the split is recomputed, so it reflects the click even
        // when recalculation gives null.
        checkedState.value = checked
        // Checked means the expense is payed for all listed persons
        val payedFor = if (checked) persons.asSequence()
            .map(Person::originId)
            .map { it.toString() }
            .map { UUID.fromString(it) }
            .toList() else emptyList()
        // Origin ids pass through their string form, so each must be a valid UUID or fromString
        // throws. A null result from recalculateSplit leaves onSplitChanged uncalled.
        expense.recalculateSplit(payedFor.map(ExpenseZeroShare()))?.toMap()?.let { onSplitChanged(it) }
    }
}
