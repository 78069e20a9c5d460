@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.contacts.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant

/**
 * Replaces a Person dictionary property, found by column key, with the passed contents. The
 * cache goes to putAll so objects copied in one import are tracked together.
 */
class PersonAnyMapSetter28(
  private val obj: RealmObjectReference<Person>,
  private val key: Long,
  private val value: RealmInstant,
  private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    // Clearing first makes this a full replacement, so keys missing from the new dictionary do not
    // survive.
    RealmInterop.realm_dictionary_clear(nativePointer)
    // The passed value holds a RealmAny dictionary.
    realmAnyMapOperator(
        obj.mediator,
        obj.owner,
        nativePointer,
        false,
        false
    ).putAll(realmValue.asDictionary(), UpdatePolicy.ALL, cache)
  }
}
