/*
 * Runs the delete action of the expense screen: it asks the view model to delete, then pops the
 * current screen off the navigation back stack.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.ui.compose.main.ScreenContext

class ExpenseDeleteAndBack(private val model: ExpenseViewModel,
                           private val context: ScreenContext) : Function0<Unit> {
    override fun invoke() {
        // Deletes the current expense (if both board and expense are loaded) and leaves the screen
        model.delete()
        // The screen is left right after delete is requested, whether or not anything was deleted.
        context.navController.popBackStack()
    }
}
