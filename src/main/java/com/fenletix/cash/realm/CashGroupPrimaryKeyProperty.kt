/*
 * Exposes CashGroup.id as a mutable property reference whose get reads and whose set writes that
 * field on any CashGroup passed as receiver.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

object CashGroupPrimaryKeyProperty : MutablePropertyReference1Impl(CashGroup::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0){
    override operator fun get(receiver: Any?): Any? {
        return (receiver as CashGroup).id
    }

    /**
     * Throws if the receiver is not a CashGroup or the value is not a RealmUUID.
     */
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).id = value as RealmUUID
    }
}
