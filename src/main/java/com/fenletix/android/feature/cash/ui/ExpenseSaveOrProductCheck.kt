package com.fenletix.android.feature.cash.ui

import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.billing.ProductInterface

/**
 * Either saves the expense and navigates back (class 0) or tells whether the product has an entry in the map
 */
class ExpenseSaveOrProductCheck(private val target: Any, private val classId: Int, private val argument: Any) : () -> Any {
    /**
     * classId 0 needs an ExpenseViewModel and a ScreenContext; other ids need a map and a
     * ProductInterface key.
     */
    override fun invoke(): Any = when (classId) {
        0 -> {
            (target as ExpenseViewModel).save()
            (argument as ScreenContext).navController.popBackStack()
            Unit
        }
        else -> (target as Map<*, *>)[argument as ProductInterface] != null
    }
}
