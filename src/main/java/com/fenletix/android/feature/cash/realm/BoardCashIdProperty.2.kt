package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashIdProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).id
    }

    /**
     * Goes through the Kotlin setter; a null or non-RealmUUID value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as BoardCash).id = value as RealmUUID
    }
}
