/*
 * Exposes PurchaseHistory.synchronizedAt as a mutable property object. Get and set cast the
 * receiver to PurchaseHistory and use the field directly, and INSTANCE records the getter
 * signature that returns a RealmInstant.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [PurchaseHistory.synchronizedAt] used by the Realm schema. */
class PurchaseHistorySynchronizedAt(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).synchronizedAt

    /**
     * Only a non-null RealmInstant is accepted. Null or any other type fails the cast before the
     * field is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).synchronizedAt = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistorySynchronizedAt(
            PurchaseHistory::class.java,
            "synchronizedAt",
            "getSynchronizedAt()Lio/realm/kotlin/types/RealmInstant;",
            0,
        )
    }
}
