/*
 * Sets a single-object link property on a managed Realm object from a RealmAny holding the target
 * object. A managed target must have the same owner as the parent; an unmanaged one is first
 * copied into the parent's live realm, and the link is then written through a natively allocated
 * transport value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class PurchaseHistoryObjectSetter30(@JvmField val obj: RealmObjectReference<*>, @JvmField val key: Long, @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Throws before any change is made if the parent object reference is no longer valid.
        obj.checkValid()
        if (value != null) {
            val valueReference = value.realmObjectReference
            val owner = obj.owner
            if (valueReference != null) {
                // A managed target whose owner differs from the parent's is rejected with
                // IllegalArgumentException.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                value = copyToRealm(obj.mediator, owner.asValidLiveRealmReference(), value, UpdatePolicy.ALL, cache)
            }
        }
        val allocator = JvmMemTrackingAllocator()
        val transport = allocator.realmObjectTransport(value?.realmObjectReference)
        RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), transport, false)
        // Releases the native memory behind the transport once the value has been written.
        allocator.free()
    }
}
