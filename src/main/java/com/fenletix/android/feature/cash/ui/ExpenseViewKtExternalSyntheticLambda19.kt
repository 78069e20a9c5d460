package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.contacts.realm.Person
import java.math.BigDecimal
import java.util.UUID

class ExpenseViewKtExternalSyntheticLambda19(private val expense: Expense, private val label: String,
                                             private val persons: List<Person>, private val options: List<String>,
                                             private val split: Split,
                                             private val splits: Map<UUID, BigDecimal>,
                                             private val splitValid: Boolean,
                                             private val onSplitChanged: (Map<UUID, BigDecimal>) -> Unit,
                                             private val onSplitSelected: (Split) -> Unit,
                                             private val onValidChanged: (Boolean) -> Unit,
                                             private val onPayedForChanged: (Boolean) -> Unit,
                                             changed: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, force: Int) {
        // Redraws ExpenseViewHeader with the captured values when Compose recomposes this scope.
        // Only updateChangedFlags(1) is passed, so no per-argument change bits from the first call
        // carry over.
        ExpenseViewHeader(expense, label, persons, options, split, splits, splitValid, onSplitChanged,
            onSplitSelected, onValidChanged, onPayedForChanged, composer, updateChangedFlags(1))
    }
}
