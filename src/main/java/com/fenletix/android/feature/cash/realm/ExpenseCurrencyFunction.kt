/*
 * Function object returning an expense's currency, or null when none is set.
 */
package com.fenletix.android.feature.cash.realm

import com.fenletix.android.feature.cash.model.Expense

@Suppress("unused")
class ExpenseCurrencyFunction : (Expense) -> String? {
	override fun invoke(expense: Expense): String? = expense.currency
}
