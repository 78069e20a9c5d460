/*
 * Replaces a RealmAny dictionary property on a managed BoardCash object with the entries of a
 * dictionary-valued RealmAny. When invoked, it resolves the dictionary for the stored property
 * key, clears it and puts every entry through a map operator made from the object's mediator and
 * owning realm. The caller's import cache is handed on, and no result is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.MapOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

/**
 * Replaces the dictionary stored under [key] with the entries of the passed value.
 */
@Suppress(names = ["UNCHECKED_CAST", "USELESS_CAST", "DuplicatedCode"])
class BoardCashSetRealmAnyMapSecond(
    private val obj: RealmObjectReference<BoardCash>,
    private val key: Long,
    private val value: RealmInstant?,
    private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override operator fun invoke(propertyValue: RealmAny) {
        val objRef = obj
        val owner = objRef.owner
        // The key is wrapped as a PropertyKey, and the returned dictionary pointer is reused for
        // the clear and the putAll, so all three calls act on one dictionary.
        val dictPtr = RealmInterop.realm_set_dictionary(objRef.objectPointer, PropertyKey(key))
        // Clearing first removes keys missing from the new dictionary, which putAll alone would
        // leave in place.
        RealmInterop.realm_dictionary_clear(dictPtr)
        val mapOperator: MapOperator<String, RealmAny?> = realmAnyMapOperator(objRef.mediator, owner, dictPtr, false, false)
        // Entries are written with UpdatePolicy.ALL through the shared cache. An empty source
        // leaves the dictionary empty.
        mapOperator.putAll(propertyValue.asDictionary(), UpdatePolicy.ALL, cache)
    }
}
