/*
 * Exposes PurchaseHistory.updatedAt as a mutable property object. Get and set cast the receiver to
 * PurchaseHistory and use the field directly, and INSTANCE records the getter signature that
 * returns a RealmInstant.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [PurchaseHistory.updatedAt] used by the Realm schema. */
class PurchaseHistoryUpdatedAt(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).updatedAt

    /**
     * The value must be a non-null RealmInstant. Null or any other type fails the cast before the
     * field is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).updatedAt = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistoryUpdatedAt(
            PurchaseHistory::class.java,
            "updatedAt",
            "getUpdatedAt()Lio/realm/kotlin/types/RealmInstant;",
            0,
        )
    }
}
