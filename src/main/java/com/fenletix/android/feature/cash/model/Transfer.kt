/*
 * Mutable record of who pays whom and how much.
 */
package com.fenletix.android.feature.cash.model

import java.math.BigDecimal
import java.util.UUID

data class Transfer(
    var creditorId: UUID? = null,
    var debtorId: UUID? = null,
    var primaryAmount: BigDecimal = BigDecimal.ZERO
) {
    /**
     * Pipe-joined fields; unset ids render as the text null.
     */
    override fun toString() = "$creditorId|$debtorId|$primaryAmount"
}
