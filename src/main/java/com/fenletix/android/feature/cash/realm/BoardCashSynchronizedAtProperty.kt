/*
 * Gives reflective get and set access to a BoardCash synchronizedAt instant by reading and writing
 * the Kotlin property directly.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashSynchronizedAtProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "synchronizedAt",
    "getSynchronizedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).synchronizedAt
    }

    /**
     * A null or non-RealmInstant value fails the cast and throws, so the property is never
     * assigned null this way.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BoardCash).synchronizedAt = value as RealmInstant
    }
}
