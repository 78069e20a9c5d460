/*
 * Exposes BoardCash.updatedAt as a mutable property reference; get and set cast the receiver to
 * BoardCash.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

public object BoardCashUpdatedAtProperty : MutablePropertyReference1Impl(
    BoardCash::class.java, "updatedAt", "getUpdatedAt()Lio/realm/kotlin/types/RealmInstant;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as BoardCash).updatedAt
    /**
     * The cast needs a non-null RealmInstant; null or another type throws.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as BoardCash).updatedAt = value as RealmInstant }
}
