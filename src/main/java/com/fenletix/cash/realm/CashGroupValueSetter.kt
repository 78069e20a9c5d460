/*
 * Writes a RealmValue the caller has already converted into one property of a managed CashGroup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue

/**
 * obj and key fix the target object and property for every call of invoke.
 */
class CashGroupValueSetter(
    @JvmField val obj: RealmObjectReference<CashGroup>,
    @JvmField val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // The already converted RealmValue is written straight through, with no object import,
        // cache or allocator.
        RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), realmValue, false)
    }
}
