package com.fenletix.android.feature.cash.model

import com.fenletix.android.support.currentTimeZoneOffset
import java.math.BigDecimal
import java.util.UUID

/**
 * An expenditure of a group of persons.
 */
data class Expense(
    /**
     * Unique identifier.
     */
    val id: String = UUID.randomUUID().toString(),
    /**
     * Expense name.
     */
    var name: String = "",
    /**
     * Amount of the expense.
     */
    var amount: BigDecimal = BigDecimal(0),
    /**
     * Currency key.
     */
    var currency: Currency = "EUR",
    /**
     * Unique identifier of the person who payed the expense.
     */
    var payedByPersonOriginId: UUID? = null,
    /**
     * Collection with pairs of unique identifier of each person who participated in the expense and
     * their debt.
     */
    var payedForPersonOriginIds: Collection<Pair<UUID, BigDecimal>>? = null,
    /**
     * Defines how the costs should be split among the participating persons.
     */
    var split: Split = Split.EQUALLY,
    /**
     * Optional comment.
     */
    var comment: String = "",
    /**
     * Point of time when the expense was created.
     */
    val createdAt: Long = System.currentTimeMillis(),
    /**
     * Time zone which was active at the time the expense was created.
     */
    val createdAtOffset: Int = currentTimeZoneOffset()
) {

    /**
     * Pipe-separated "v2" representation; pipes inside the name and comment are replaced by spaces.
     */
    override fun toString(): String {
        // Each participant is written as "person/amount", joined by commas. A null collection is
        // written as the text "null".
        val payedFor = this.payedForPersonOriginIds?.joinToString(",") { (person, amount) -> "$person/$amount" }
        // The field order is fixed: version, id, name, amount, currency, payer, participants,
        // createdAt, offset, split, comment. A reader must split in this same order. A null payer
        // is written as "null".
        return "v2|$id|${name.replace('|', ' ')}|$amount|$currency"
            .plus("|$payedByPersonOriginId|$payedFor")
            .plus("|$createdAt|$createdAtOffset")
            .plus("|$split|${comment.replace('|', ' ')}")
    }
}
