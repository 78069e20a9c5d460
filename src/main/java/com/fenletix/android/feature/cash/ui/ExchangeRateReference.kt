/*
 * Serializable holder for a board cash id, kept as a nullable string.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.realm.BoardCash
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeRateReference(
    val boardCashId: String?
) {
    /**
     * A null BoardCash id stays null instead of becoming text.
     */
    constructor(boardCash: BoardCash) : this(boardCash.id?.toString())
}
