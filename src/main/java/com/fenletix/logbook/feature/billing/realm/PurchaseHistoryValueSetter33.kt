/*
 * Stores a prepared RealmValue in one property of a managed Realm object, finding the property by
 * its native key and writing through Realm's internal interop layer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue

class PurchaseHistoryValueSetter33(@JvmField val obj: RealmObjectReference<*>, @JvmField val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(it: RealmValue) {
        RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), it, false)
    }
}
