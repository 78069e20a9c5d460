/*
 * Mutable property reference object that reads and writes the updatedAt RealmInstant of a
 * CashGroup.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatedAtProperty : MutablePropertyReference1Impl(CashGroup::class.java, "updatedAt", "getUpdatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as CashGroup).updatedAt
    }

    /**
     * A null value throws at the cast rather than clearing updatedAt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).updatedAt = value as RealmInstant;
    }
}
