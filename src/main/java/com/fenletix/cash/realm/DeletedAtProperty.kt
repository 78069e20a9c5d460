/*
 * Exposes CashGroup's deletedAt timestamp as a reusable mutable property reference delegating to
 * its accessor.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DeletedAtProperty : MutablePropertyReference1Impl(CashGroup::class.java, "deletedAt", "getDeletedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as CashGroup).deletedAt
    }

    /**
     * A null value throws at the cast instead of clearing deletedAt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).deletedAt = value as RealmInstant;
    }
}
