/*
 * Replaces a list property of a managed CashGroup with the elements of a RealmAny. The invoke
 * method gets the native list for the property key, clears it, and then inserts every passed
 * element starting at index 0.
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

import java.util.LinkedHashMap

/** Replaces the property with a new list holding the elements of the passed value. */
class CashGroupSetListSecond(val obj: RealmObjectReference<CashGroup>, val key: Long, val value: RealmInstant, val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : (Any?) -> Any? {
    override operator fun invoke(realmValue: Any?): Any? {
        // A value that is not a RealmAny throws here, and nothing is changed.
        realmValue as RealmAny
        // Yields a pointer to the list stored in the property identified by key.
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, elements from before would remain ahead of the new ones.
        RealmInterop.realm_list_clear(listPtr)
        // The empty list keeps the passed order from index 0, and the result of insertAll is
        // returned.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(0, realmValue.asList(), UpdatePolicy.ALL, cache)
    }
}
