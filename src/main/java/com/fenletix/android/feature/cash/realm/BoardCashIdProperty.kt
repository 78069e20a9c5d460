package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to BoardCash.id, as listed in the Realm field map.
public object BoardCashIdProperty : MutablePropertyReference1Impl(
    BoardCash::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0
) {
    /**
     * Receiver must be a BoardCash; any other type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as BoardCash).id
    /**
     * Goes through the Kotlin setter; value must be a non-null RealmUUID, null or another type
     * throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as BoardCash).id = value as RealmUUID }
}
