package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Recomposes the expense view with the same arguments
 */
class ExpenseViewRestart(
        private val context: ScreenContext,
        private val reference: ExpenseReference,
        private val model: ExpenseViewModel,
        private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The passed force value is unused; the lowest bit of changed is always set instead,
        // marking the restart as forced.
        ExpenseView(context, reference, model, composer, updateChangedFlags(changed or 1))
    }
}
