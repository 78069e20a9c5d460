/*
 * Mutable property reference for the RealmUUID id of CashGroup, reading and writing through the
 * object's own accessor.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdProperty : MutablePropertyReference1Impl(CashGroup::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {
    override fun get(receiver: Any?): RealmUUID? {
        return (receiver as CashGroup).id
    }

    /**
     * Receiver and value casts throw on mismatched types.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).id = value as RealmUUID;
    }
}
