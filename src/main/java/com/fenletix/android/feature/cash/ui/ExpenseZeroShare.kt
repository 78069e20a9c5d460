/*
 * Maps a person id to a pair of that id and a zero amount.
 */
package com.fenletix.android.feature.cash.ui

import java.math.BigDecimal
import java.util.UUID

class ExpenseZeroShare : (UUID) -> Pair<UUID, BigDecimal> {
    override fun invoke(id: UUID): Pair<UUID, BigDecimal> = Pair(first = id, second = BigDecimal.ZERO)
}
