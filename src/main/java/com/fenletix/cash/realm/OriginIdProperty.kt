package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Handle for CashGroup.originId.
 */
internal object OriginIdProperty : MutablePropertyReference1Impl(CashGroup::class.java, "originId", "getOriginId()Lio/realm/kotlin/types/RealmUUID;", 0) {
    override fun get(receiver: Any?): RealmUUID? {
        return (receiver as CashGroup).originId
    }

    override fun set(receiver: Any?, value: Any?) {
        val obj = receiver as CashGroup;
        // A null value throws here, so originId cannot be cleared through this handle.
        val propertyValue = value as RealmUUID
        // The managed Realm accessor rejects primary key updates and writes through to the database
        obj.originId = propertyValue
    }
}
