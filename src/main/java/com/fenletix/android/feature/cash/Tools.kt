package com.fenletix.android.feature.cash

import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.model.Transfer
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.UUID

/**
 * Sums up the primary amounts of the transfers grouped by the non-null key selected from each transfer.
 */
fun LinkedHashMap<UUID, Transfer>.get(key: Transfer.() -> UUID?): LinkedHashMap<UUID, BigDecimal?> {
        // Groups from groupBy are never empty, so each sum is non-null. The key selector runs
        // twice per transfer.
        return this.values
                .filter { it.key() != null }
                .groupBy { it.key()!! }
                .mapValuesTo(LinkedHashMap()) { (_, v) -> v.asSequence().map { it.primaryAmount }.reduceOrNull { acc, item -> acc + item } }
    }

fun Expense.recalculateSplit(participants: Collection<Pair<UUID, Any>>?): List<Pair<UUID, BigDecimal>>? {
        // Null participants return null and leave the split untouched.
        return participants?.let {
            // A share of 10 or 10.00 among 3 is 3.34, whatever the amount's scale, so the shares
            // reach the total. A percent share among 3 is 100.00 / 3 = 33.33, rounded up to 34.
            val amount: BigDecimal = if (it.isEmpty()) BigDecimal(0) else when (this.split) {
                Split.EQUALLY, Split.ABSOLUTE ->
                    this.amount.divide(it.size.toBigDecimal(), MathContext.DECIMAL128)
                        .setScale(2, RoundingMode.CEILING)
                Split.PERCENT ->
                    (BigDecimal(100).setScale(2) / it.size.toBigDecimal())
                        .setScale(0, RoundingMode.CEILING)
            }
            // Replaces the stored split. The second value of each participant pair is ignored.
            it.map { p -> p.first to amount }.also { this.payedForPersonOriginIds = it }
        }
    }

/**
 * The rate key follows ExchangeConversion.key, "from-to". A missing rate multiplies by 1. The
 * result has scale 6, so 10.005 at 1.2345 gives 12.357345.
 */
fun BigDecimal.toExchange(fromKey: String, toKey: String, rates: Map<String, BigDecimal>): BigDecimal =
        this.setScale(2, RoundingMode.HALF_UP) *
                (rates["$fromKey-$toKey"]?.setScale(4, RoundingMode.HALF_UP) ?: BigDecimal(1).setScale(4, RoundingMode.HALF_UP))
