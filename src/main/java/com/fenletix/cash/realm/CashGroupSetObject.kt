/*
 * Sets an object-link property of a managed CashGroup from a RealmAny that holds a realm object.
 * Invoke first resolves the target to a managed reference. Unmanaged objects are copied into the
 * CashGroup's realm, and managed ones must share its owner. It then packs that reference into a
 * native transport value, writes it through JNI by property key and frees the transport memory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

import java.util.LinkedHashMap

/** Links a realm object held in a RealmAny, copying unmanaged objects into the realm first. */
class CashGroupSetObject(val obj: RealmObjectReference<CashGroup>, val key: Long, val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : (Any?) -> Unit {
    override operator fun invoke(realmValue: Any?) {
        // A value that is not a RealmAny throws here.
        var value: BaseRealmObject? = (realmValue as RealmAny).asRealmObject(BaseRealmObject::class)
        val updatePolicy = UpdatePolicy.ALL
        // Fails before any change if the CashGroup is no longer valid.
        obj.checkValid()
        val owner = obj.owner
        if (value != null) {
            val valueRef = value.realmObjectReference
            // A missing reference means the object is unmanaged. It is then copied in and replaced
            // by the managed copy. A managed object with a different owner fails the require
            // instead.
            if (valueRef == null)
                value = copyToRealm(obj.mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            else
                require(valueRef.owner == owner) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
        }
        // This is null only when value is null.
        val reference = value?.realmObjectReference
        // The allocator owns the native memory behind transport until free is called.
        val allocator = JvmMemTrackingAllocator()
        val transport = allocator.realmObjectTransport(reference).value
        val objectPointer = obj.objectPointer as LongPointerWrapper<*>
        val cPtr = realm_value_t.getCPtr(transport)
        // Writes by raw property key, and the final false is passed as the default flag.
        realmcJNI.realm_set_value(objectPointer.ptr, key, cPtr, transport, false)
        // Releases the transport memory once the value has been written.
        allocator.free()
    }
}
