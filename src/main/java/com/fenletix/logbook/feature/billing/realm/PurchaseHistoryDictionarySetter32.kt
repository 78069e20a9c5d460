/*
 * Replaces the whole content of a managed Realm object's dictionary property: the native
 * dictionary is fetched by property key, wrapped in a RealmAny map operator, cleared and then
 * refilled, with the file-level suppression permitting these internal Realm calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

class PurchaseHistoryDictionarySetter32(@JvmField val obj: RealmObjectReference<*>, @JvmField val key: Long, @JvmField val value: RealmInstant?, @JvmField val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryRef = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryRef, false, false)
        RealmInterop.realm_dictionary_clear(dictionaryRef)
        operator.putAll((value as RealmAny).asDictionary(), UpdatePolicy.ALL, cache)
    }
}
