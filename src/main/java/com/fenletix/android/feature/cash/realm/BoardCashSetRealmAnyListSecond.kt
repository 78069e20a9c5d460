/*
 * Replaces a RealmAny list property on a managed BoardCash object with the elements of a
 * list-valued RealmAny. When invoked, it resolves the list for the stored property key, clears it
 * and inserts all elements from index 0 through a list operator made from the object's mediator
 * and owning realm. The caller's import cache is passed on, and insertAll's Boolean result is
 * returned unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.ListOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

/**
 * Replaces the list stored under [key] with the elements of the passed value.
 */
@Suppress(names = ["UNCHECKED_CAST", "USELESS_CAST", "DuplicatedCode"])
class BoardCashSetRealmAnyListSecond(
    private val obj: RealmObjectReference<BoardCash>,
    private val key: Long,
    private val value: RealmInstant?,
    private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Boolean {

    override operator fun invoke(propertyValue: RealmAny): Boolean {
        val objRef = obj
        val owner = objRef.owner
        // The key is wrapped as a PropertyKey, and the list pointer returned here is reused for
        // the clear and the insert, so all three calls act on one list.
        val listPtr = RealmInterop.realm_set_list(objRef.objectPointer, PropertyKey(key))
        // Clearing before inserting leaves the list holding exactly the new elements, in source
        // order, instead of old ones followed by new.
        RealmInterop.realm_list_clear(listPtr)
        val listOperator: ListOperator<RealmAny?> = realmAnyListOperator(objRef.mediator, owner, listPtr, false, false)
        // Objects in the source are imported with UpdatePolicy.ALL through the shared cache. An
        // empty source leaves the list empty.
        return listOperator.insertAll(0, propertyValue.asList(), UpdatePolicy.ALL, cache)
    }
}
