/*
 * Overwrites one dictionary property of a managed PurchaseHistory on invoke. The native dictionary
 * for the column key is fetched, cleared, and refilled through Realm's map operator, which the
 * file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

import java.util.LinkedHashMap

public class `PurchaseHistoryDictionarySetter`(
        private val `obj`: RealmObjectReference<PurchaseHistory>,
        private val `key`: Long,
        private val `value`: RealmInstant,
        private val `cache`: LinkedHashMap<Any, Any>,
    ) : (RealmAny) -> Unit {
  public override fun invoke(`realmValue`: RealmAny) {
    val map = RealmInterop.realm_set_dictionary(obj = obj.objectPointer,
        key = PropertyKey(key))
    RealmInterop.realm_dictionary_clear(dictionary = map)
    // The caller's cache is passed through, so objects already copied during the same write are
    // reused.
    realmAnyMapOperator(obj.mediator, obj.owner, map, false, false).putAll(from = (value as RealmAny).asDictionary(),
        updatePolicy = UpdatePolicy.ALL, cache = cache)
  }
}
