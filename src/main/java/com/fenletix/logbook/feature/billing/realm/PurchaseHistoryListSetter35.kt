/*
 * Sets a list property of a managed Realm object to new content by resolving the native list from
 * its property key, wrapping it in a RealmAny list operator, clearing it and inserting the
 * elements, then returning the insertion's Boolean result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

class PurchaseHistoryListSetter35(@JvmField val obj: RealmObjectReference<*>, @JvmField val key: Long, @JvmField val value: RealmInstant?, @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Boolean> {
    override fun invoke(realmValue: RealmAny): Boolean {
        val listRef = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listRef, false, false)
        RealmInterop.realm_list_clear(listRef)
        // Index 0 is the only position an empty list accepts, so after the clear the new elements
        // become the entire list in their given order.
        return operator.insertAll(0, (value as RealmAny).asList(), UpdatePolicy.ALL, cache)
    }
}
