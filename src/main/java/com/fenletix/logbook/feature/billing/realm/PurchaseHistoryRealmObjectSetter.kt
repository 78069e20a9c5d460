/*
 * Sets a link property on a managed PurchaseHistory from a RealmAny input. Objects already owned
 * by the same realm are used as they are, and managed objects from another owner are rejected.
 * Unmanaged objects are imported with copyToRealm using the shared cache, and the resulting
 * reference is then written through realm_set_value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmc
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Writes a link to a realm object into the property [`$key`] of a managed [PurchaseHistory],
 * copying unmanaged objects into the realm first.
 */
class PurchaseHistoryRealmObjectSetter constructor(
    @JvmField val `$obj`: RealmObjectReference<PurchaseHistory>,
    @JvmField val `$key`: Long,
    @JvmField val `$cache`: LinkedHashMap<BaseRealmObject, BaseRealmObject>,
) : Function1<Any?, Unit> {
    override operator fun invoke(input: Any?) {
        val value: BaseRealmObject? = (input as RealmAny).asRealmObject(BaseRealmObject::class)
        // This check runs before any import or native write. If it fails, this call has changed
        // nothing.
        `$obj`.checkValid()
        val realmObject: BaseRealmObject? = value
            ?.let {
                val reference = it.realmObjectReference
                if (reference != null) {
                    // A managed object is linked as it is only when its owner equals this object's
                    // owner. Otherwise it throws instead of copying.
                    if (reference.owner == `$obj`.owner) { it } else {
                        throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                        )
                    }
                } else {
                    // An unmanaged object has no reference, so it is copied with UpdatePolicy.ALL,
                    // and the managed copy becomes the link target.
                    val mutableRealm = `$obj`.owner.asValidLiveRealmReference()
                    io.realm.kotlin.internal.copyToRealm(`$obj`.mediator, mutableRealm, it, UpdatePolicy.ALL, `$cache`)
                }
            }

        val allocator = JvmMemTrackingAllocator()
        val transport = allocator.realmObjectTransport(realmObject?.realmObjectReference).value
        realmc.realm_set_value(
            (`$obj`.objectPointer as LongPointerWrapper).ptr,
            `$key`,
            transport,
            false
        )
        // The allocator is freed only after realm_set_value returns, because the transport value
        // was allocated from it.
        allocator.free()
    }
}
