/*
 * Replaces the contents of one list property of a managed PurchaseHistory. The native list is
 * fetched by column key, emptied, and refilled through Realm's list operator, and the result is
 * reported as a Boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

import java.util.LinkedHashMap

public class `PurchaseHistoryListSetter`(
        private val `obj`: RealmObjectReference<PurchaseHistory>,
        private val `key`: Long,
        private val `value`: RealmInstant,
        private val `cache`: LinkedHashMap<Any, Any>,
    ) : (RealmAny) -> Boolean {
  public override fun invoke(`realmValue`: RealmAny): Boolean {
    val list = RealmInterop.realm_set_list(obj = obj.objectPointer, key = PropertyKey(key))
    RealmInterop.realm_list_clear(list = list)
    // Because the list was just cleared, inserting at index 0 keeps the new elements in their
    // given order. The Boolean from insertAll is returned unchanged.
    return realmAnyListOperator(obj.mediator, obj.owner, list, false, false).insertAll(index = 0, elements = (value as
        RealmAny).asList(), updatePolicy = UpdatePolicy.ALL, cache = cache)
  }
}
