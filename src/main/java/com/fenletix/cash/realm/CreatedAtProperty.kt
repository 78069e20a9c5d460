/*
 * Singleton property reference that reads and writes the createdAt timestamp of a CashGroup
 * through its getter and setter.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CreatedAtProperty : MutablePropertyReference1Impl(CashGroup::class.java, "createdAt", "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as CashGroup).createdAt
    }

    /**
     * Null or non-RealmInstant values throw at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).createdAt = value as RealmInstant;
    }
}
