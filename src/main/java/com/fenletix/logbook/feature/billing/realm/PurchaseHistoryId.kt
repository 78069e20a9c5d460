/*
 * Exposes the primary key PurchaseHistory.id as a mutable property object. It reads and writes the
 * field after casting the receiver, and INSTANCE records the getter signature that returns a
 * RealmUUID.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to the primary key [PurchaseHistory.id] used by the Realm schema. */
class PurchaseHistoryId(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).id

    /**
     * The value must be a non-null RealmUUID. Null fails the cast, so the field is left unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).id = value as RealmUUID
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistoryId(
            PurchaseHistory::class.java,
            "id",
            "getId()Lio/realm/kotlin/types/RealmUUID;",
            0,
        )
    }
}
