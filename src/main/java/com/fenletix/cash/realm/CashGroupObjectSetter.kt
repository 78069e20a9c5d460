/*
 * Sets one object-link property of a managed CashGroup from a RealmAny holding an object, through
 * Realm's internal interop API. The object is made managed first: one already in the same realm is
 * linked as it is, an unmanaged one is copied in. Its native reference then goes into a transport
 * that realm_set_value writes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class CashGroupObjectSetter(
    @JvmField val obj: RealmObjectReference<CashGroup>,
    @JvmField val key: Long,
    @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value = realmValue.asRealmObject(BaseRealmObject::class)
        // The parent is checked before any import, so an invalid parent fails without copying
        // anything into the realm.
        obj.checkValid()
        // linkedItem is the managed object to link: the given one when it is already managed,
        // otherwise the copy that copyToRealm returns.
        val linkedItem = value?.let {
            // A null reference means the object is not managed yet, which picks the copy branch
            // below.
            val itemRef = it.realmObjectReference
            if (itemRef != null) {
                // Managed objects are linked as they are, but only from the same owner; otherwise
                // require throws IllegalArgumentException.
                require(itemRef.owner == obj.owner) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
                // The very same instance is linked; no copy is made.
                value
            } else {
                // Unmanaged objects are copied in first, sharing $cache with the rest of this
                // import.
                copyToRealm(obj.mediator, obj.owner.asValidLiveRealmReference(), value, UpdatePolicy.ALL, cache)
            }
        }
        // The object transport is allocated natively and released after the write
        val allocator = JvmMemTrackingAllocator()
        val transport = allocator.realmObjectTransport(linkedItem?.realmObjectReference)
        RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), transport, false)
        allocator.free()
    }
}
