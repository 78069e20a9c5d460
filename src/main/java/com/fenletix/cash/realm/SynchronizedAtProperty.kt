/*
 * Singleton mutable property reference over CashGroup.synchronizedAt, reading or assigning that
 * RealmInstant through one handle.
 */
package com.fenletix.cash.realm

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SynchronizedAtProperty : MutablePropertyReference1Impl(CashGroup::class.java, "synchronizedAt", "getSynchronizedAt()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): RealmInstant? {
        return (receiver as CashGroup).synchronizedAt
    }

    /**
     * Both casts throw unless given a CashGroup and a non-null RealmInstant.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).synchronizedAt = value as RealmInstant;
    }
}
