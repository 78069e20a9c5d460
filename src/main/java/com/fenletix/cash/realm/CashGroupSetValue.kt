/*
 * Writes a converted value to the native setter directly, skipping the PropertyKey and
 * RealmInterop layer that CashGroupValueSetter goes through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI

/** Writes a primitive transport value into the property with the given key. */
class CashGroupSetValue(val obj: RealmObjectReference<CashGroup>, val key: Long) : (Any?) -> Unit {
    override operator fun invoke(realmValue: Any?) {
        // realmValue must be a RealmValue, or the cast throws before anything is written.
        val value = (realmValue as RealmValue).value
        // The cast throws ClassCastException unless the object pointer is a LongPointerWrapper,
        // whose ptr is the raw native address.
        val objectPointer = obj.objectPointer as LongPointerWrapper<*>
        // getCPtr yields the value's native address; realm_set_value takes both that address and
        // the value object.
        val cPtr = realm_value_t.getCPtr(value)
        // The key is the property key captured at construction.
        realmcJNI.realm_set_value(objectPointer.ptr, key, cPtr, value, false)
    }
}
