/*
 * A serializable pointer to a board cash, with an optional expense and a balance flag. The
 * secondary constructor sets no expense.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.realm.BoardCash

import kotlinx.serialization.Serializable

@Serializable
data class ExpenseReference(
	val boardCashId: String,
	val expenseId: String?,
	val isBalance: Boolean
) {
	constructor(boardCash: BoardCash, isBalance: Boolean) : this(boardCash.id.toString(), null, isBalance)
}
