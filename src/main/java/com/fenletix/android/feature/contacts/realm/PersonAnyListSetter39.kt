/*
 * Sets one Person list property, found by column key, to the elements of a RealmAny list and
 * returns the Boolean from insertAll. The file-level suppression opens Realm's internal list
 * operator and interop calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.contacts.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

/**
 * Replaces a Person list property with the passed list and returns the result of insertAll.
 */
class PersonAnyListSetter39(
  private val obj: RealmObjectReference<Person>,
  private val key: Long,
  private val value: RealmInstant,
  private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
): (RealmAny) -> Boolean {

  override fun invoke(realmValue: RealmAny): Boolean {
    // realm_set_list yields the native list pointer that the operator below uses.
    val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    // Once the list is cleared, inserting at index 0 keeps the given order and leaves no earlier
    // entries.
    RealmInterop.realm_list_clear(nativePointer)
    // The passed value holds a RealmAny list.
    return realmAnyListOperator(
        obj.mediator,
        obj.owner,
        nativePointer,
        false,
        false
    ).insertAll(0, realmValue.asList(), UpdatePolicy.ALL, cache)
  }
}
