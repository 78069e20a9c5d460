/*
 * Binds one managed object and one property key into a function that writes any prepared
 * RealmValue into that property of the native object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.RealmInterop.cptr
import io.realm.kotlin.internal.interop.realmc

class BoardCashSetValue(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        val objectPointer = obj.objectPointer
        // Passes false like the property setters, but checks neither validity nor primary key and
        // frees nothing, so callers must handle these.
        realmc.realm_set_value(objectPointer.cptr(), key, realmValue.value, false)
    }
}
