/*
 * Replaces the whole content of one dictionary property of a managed CashGroup with the entries of
 * a RealmAny dictionary. The suppressed visibility errors let this file call Realm's internal
 * interop API directly.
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

/**
 * obj is the managed parent and key its property key; cache is handed on to putAll and shared with
 * the caller's import.
 */
class CashGroupDictionarySetter(
    @JvmField val obj: RealmObjectReference<CashGroup>,
    @JvmField val key: Long,
    @JvmField val value: RealmInstant?,
    @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Gets a native pointer to the dictionary at that property, which both the clear and the
        // operator below work on.
        val dictionaryPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // The dictionary at $key is emptied first, so after putAll it holds only the new entries
        // and no old keys remain.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        val operator =
            realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPtr, false, false)
        // UpdatePolicy.ALL and $cache apply to any objects stored as values.
        operator.putAll(realmValue.asDictionary(), UpdatePolicy.ALL, cache)
    }
}
