/*
 * Serializable reference to a board cash, holding its id as a string, built from a BoardCash or
 * given directly.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.realm.BoardCash
import kotlinx.serialization.Serializable

@Serializable
data class TransferReference(
	val boardCashId: String?
) {

	constructor(boardCash: BoardCash) : this(boardCash.id?.toString())
}
