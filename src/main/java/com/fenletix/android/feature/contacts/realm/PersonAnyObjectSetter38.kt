/*
 * Writes the Realm object held in a RealmAny into one Person mixed property, found by column key.
 * A managed object must share the Person's owner. An unmanaged one is first copied into the live
 * realm, using the shared cache and UpdatePolicy.ALL. The reference, or null when setValue is
 * null, is passed to native code through a tracked allocator that is freed once the value is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.contacts.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class PersonAnyObjectSetter38(
  private val obj: RealmObjectReference<Person>,
  private val key: Long,
  private val cache: LinkedHashMap<BaseRealmObject, BaseRealmObject>
): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    var setValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    obj.checkValid()
    if (setValue != null) {
      val objectReference = setValue.realmObjectReference
      val owner = obj.owner
      if (objectReference != null) {
        // An object managed by any other owner is rejected before anything is written.
        if (objectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm first.
        setValue = copyToRealm(obj.mediator, owner.asValidLiveRealmReference(), setValue, UpdatePolicy.ALL, cache)
      }
    }
    // Native memory for the transport stays allocated until free() runs after the write.
    val allocator = JvmMemTrackingAllocator()
    val transport: RealmValue = allocator.realmObjectTransport(setValue?.realmObjectReference)
    RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), transport, false)
    allocator.free()
  }
}
