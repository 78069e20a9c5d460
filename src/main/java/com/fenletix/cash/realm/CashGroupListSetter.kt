/*
 * Replaces the elements of one list property of a managed CashGroup with those of a RealmAny list,
 * through Realm's internal interop API, which the suppressed visibility errors make reachable. It
 * returns whatever insertAll reports for the insert.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

/**
 * obj is the managed parent and key its property key; cache goes on to insertAll and is shared
 * with the caller's import.
 */
class CashGroupListSetter(
    @JvmField val obj: RealmObjectReference<CashGroup>,
    @JvmField val key: Long,
    @JvmField val value: RealmInstant?,
    @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Boolean> {
    override fun invoke(realmValue: RealmAny): Boolean {
        // Gets the native list pointer that both the clear and the list operator below work on.
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The list at $key is emptied before inserting at index 0, so it ends up holding only the
        // new elements, in their given order.
        RealmInterop.realm_list_clear(listPtr)
        // UpdatePolicy.ALL and $cache apply to any objects inside the list.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(
            0,
            realmValue.asList(),
            UpdatePolicy.ALL,
            cache
        )
    }
}
