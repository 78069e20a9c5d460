/*
 * Gives reflective get and set access to a BoardCash exchangeRates string, reading and writing the
 * Kotlin property directly.
 */
package com.fenletix.android.feature.cash.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashExchangeRatesProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "exchangeRates",
    "getExchangeRates()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).exchangeRates
    }

    /**
     * A null or non-String value fails the cast and throws before the property is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BoardCash).exchangeRates = value as String
    }
}
