/*
 * Exposes PurchaseHistory.deletedAt as a mutable property reference that reads and writes the
 * field directly on the cast receiver.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

object PurchaseHistoryDeletedAtProperty : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "deletedAt",
    "getDeletedAt()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? =
        (receiver as PurchaseHistory).deletedAt

    /**
     * Null passes the nullable cast, so a missing timestamp can be stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).deletedAt = value as RealmInstant?
    }
}
