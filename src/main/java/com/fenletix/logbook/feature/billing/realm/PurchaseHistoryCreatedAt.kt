/*
 * Exposes PurchaseHistory.createdAt as a mutable property object. Get and set cast the receiver to
 * PurchaseHistory and use the field directly, and INSTANCE pairs the owner class with the getter
 * signature that returns a RealmInstant.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [PurchaseHistory.createdAt] used by the Realm schema. */
class PurchaseHistoryCreatedAt(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).createdAt

    /**
     * The value must be a non-null RealmInstant. Null or any other type fails the cast before the
     * field is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).createdAt = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistoryCreatedAt(
            PurchaseHistory::class.java,
            "createdAt",
            "getCreatedAt()Lio/realm/kotlin/types/RealmInstant;",
            0,
        )
    }
}
