package com.fenletix.android.feature.cash.model

import java.math.BigDecimal

/**
 * Determines exchange rates between different currencies
 */
data class ExchangeConversion(
    /**
     * Key of the base currency
     */
    val from: Currency,
    /**
     * Key of the target currency
     */
    val to: Currency,
    /**
     * Exchange rate of 2 different currencies
     */
    var rate: BigDecimal
) {
    /**
     * Unique identifier for the exchange conversion based on the two currencies' keys
     */
    val key: String
        get() = "$from-$to"
}
