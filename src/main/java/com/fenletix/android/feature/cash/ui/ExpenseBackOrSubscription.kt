package com.fenletix.android.feature.cash.ui

import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.billing.ProductInterface

/**
 * Either navigates back (class 0) or tells whether the product is a subscription
 */
class ExpenseBackOrSubscription(private val classId: Int, private val target: Any) : () -> Any {
    /**
     * Target must match classId: 0 needs a ScreenContext, any other value a ProductInterface, else
     * the cast throws.
     */
    override fun invoke(): Any = when (classId) {
        0 -> {
            (target as ScreenContext).navController.popBackStack()
            Unit
        }
        else -> (target as ProductInterface).type == "subs"
    }
}
