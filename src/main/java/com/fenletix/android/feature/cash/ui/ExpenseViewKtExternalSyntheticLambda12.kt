package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.ui.compose.main.ScreenContext

class ExpenseViewKtExternalSyntheticLambda12(private val context: ScreenContext,
                                             private val expense: Expense, private val persons: List<Person>,
                                             private val options: List<String>,
                                             private val onBack: () -> Unit,
                                             private val changed: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, force: Int) {
        // Compose calls this to redraw the screen with the same captured arguments; or-ing 1 sets
        // the lowest bit of the changed mask before updateChangedFlags.
        ExpenseView(context, expense, persons, options, onBack, composer, updateChangedFlags(changed or 1))
    }
}
