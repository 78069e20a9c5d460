/*
 * Replaces a dictionary property of a managed CashGroup with the entries of a RealmAny. Invoke
 * fetches the native dictionary for the property key, clears it, then copies every entry of the
 * passed dictionary in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.cash.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

import java.util.LinkedHashMap

/** Replaces the property with a new dictionary holding the entries of the passed value. */
class CashGroupSetDictionarySecond(val obj: RealmObjectReference<CashGroup>, val key: Long, val value: RealmInstant, val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : (Any?) -> Unit {
    override operator fun invoke(realmValue: Any?) {
        // Anything other than a RealmAny throws here, so nothing is changed.
        realmValue as RealmAny
        // Yields a pointer to the dictionary stored in the property that key identifies.
        val dictPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, entries from before would stay next to the new ones.
        RealmInterop.realm_dictionary_clear(dictPtr)
        // Each entry is put with UpdatePolicy.ALL, and cache is handed through.
        realmAnyMapOperator(obj.mediator, obj.owner, dictPtr, false, false).putAll(realmValue.asDictionary(), UpdatePolicy.ALL, cache)
    }
}
