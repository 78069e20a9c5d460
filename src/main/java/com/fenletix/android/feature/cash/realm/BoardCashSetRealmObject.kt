/*
 * Sets an object-link property of a managed BoardCash object from a RealmAny value. Invoking it
 * reads the value as an object and checks that the owning object is still valid. It then handles
 * three cases: a managed object from a different realm version is rejected, a managed object with
 * the same owner is linked as is, and an unmanaged object is first copied into the owner's live
 * realm with UpdatePolicy.ALL and the shared cache. The resulting reference, or null, is packed
 * into a transport from a temporary allocator and written under the property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.LiveRealmReference
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Links the object held by the given value under [key], importing it first if it is unmanaged.
 */
@Suppress(names = ["UNCHECKED_CAST", "USELESS_CAST", "DuplicatedCode"])
class BoardCashSetRealmObject(
    private val obj: RealmObjectReference<BoardCash>,
    private val key: Long,
    private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override operator fun invoke(propertyValue: RealmAny) {
        // asRealmObject is asked for the common base type, so an object of any model class is
        // accepted here.
        var realmObject: BaseRealmObject? = propertyValue.asRealmObject(BaseRealmObject::class)
        val updatePolicy = UpdatePolicy.ALL
        val objRef = obj
        // Validity is checked before any import, so an invalid owner fails before anything is
        // copied into the realm.
        objRef.checkValid()
        if (realmObject != null) {
            val realmObjectReference = realmObject.realmObjectReference
            val owner = objRef.owner
            // A non-null reference means the object is already managed, so it is linked without
            // copying once its owner matches.
            if (realmObjectReference != null) {
                // Managed objects must belong to the same realm version as the owner
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Only unmanaged objects reach here. Importing needs the owner as a live realm
                // reference for copyToRealm to write into.
                val liveRealm: LiveRealmReference = owner.asValidLiveRealmReference()
                // The managed copy replaces the unmanaged instance, so its reference is the one
                // linked below.
                realmObject = copyToRealm(objRef.mediator, liveRealm, realmObject, updatePolicy, cache)
            }
        }
        // A null value skips all import and reaches here with a null reference.
        val newReference = realmObject?.realmObjectReference
        // A fresh allocator on every call holds the transport memory for this one write only.
        val allocator = JvmMemTrackingAllocator()
        val transport = allocator.realmObjectTransport(newReference)
        RealmInterop.realm_set_value(objRef.objectPointer, PropertyKey(key), transport, false)
        // The transport lives in allocator memory, so it is freed only after realm_set_value has
        // used it.
        allocator.free()
    }
}
