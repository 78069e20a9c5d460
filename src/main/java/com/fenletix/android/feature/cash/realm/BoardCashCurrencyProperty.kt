/*
 * Gives reflective get and set access to a BoardCash currency string by reading and writing the
 * Kotlin property directly.
 */
package com.fenletix.android.feature.cash.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashCurrencyProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "currency",
    "getCurrency()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).currency
    }

    /**
     * A null or non-String value fails the cast and throws before anything is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BoardCash).currency = value as String
    }
}
