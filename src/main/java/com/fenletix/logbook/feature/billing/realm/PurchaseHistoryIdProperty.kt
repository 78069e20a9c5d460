/*
 * Exposes PurchaseHistory.id as a mutable property reference that reads and writes the field
 * directly on the cast receiver.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

object PurchaseHistoryIdProperty : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? =
        (receiver as PurchaseHistory).id

    /**
     * The cast is to a non-nullable type, so a null value throws instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).id = value as RealmUUID
    }
}
