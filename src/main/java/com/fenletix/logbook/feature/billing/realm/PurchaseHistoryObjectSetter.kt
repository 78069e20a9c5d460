/*
 * Sets one object-link property of a managed PurchaseHistory from a RealmAny. The argument is
 * first turned into a managed reference: it is reused if it already belongs to this realm, or
 * copied in if it is unmanaged. That reference is then packed into a native value and written by
 * column key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import com.fenletix.android.feature.cash.realm.BoardCashPointers

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

import java.util.LinkedHashMap

public class `PurchaseHistoryObjectSetter`(
        private val `obj`: RealmObjectReference<PurchaseHistory>,
        private val `key`: Long,
        private val `cache`: LinkedHashMap<Any, Any>,
    ) : (RealmAny) -> Unit {
  public override fun invoke(`realmValue`: RealmAny) {
      val value: RealmObjectReference<*>? = (realmValue as RealmAny).asRealmObject(BaseRealmObject::class).run {
          // The target is checked first, so an invalid PurchaseHistory fails before any unmanaged
          // argument is copied into the realm.
          obj.checkValid()
          val realmObject = this
          val inputObjectReference: RealmObjectReference<*>? = null
          // A null object leaves value null, and that null is what gets written to the property.
          if (realmObject == null) {
            inputObjectReference
          } else {
            val reference = realmObject.realmObjectReference
            val realm = obj.owner
            if (reference != null) {
              // A managed object owned by a different realm instance, such as one from an older
              // version, is rejected instead of linked.
              if (reference.owner != realm) {
                throw IllegalArgumentException("""Cannot import an outdated object. Use findLatest(object) to find an
up-to-date version of the object in the given context before importing
it.""")
              }
              reference
            } else {
              // Unmanaged objects are copied into the owning realm first
              copyToRealm(obj.mediator,
                    realm.asValidLiveRealmReference(),
                    realmObject,
                    UpdatePolicy.ALL,
                    cache).realmObjectReference
            }
          }
        }
      // The allocator owns the native transport struct, which is released only after
      // realm_set_value has consumed it.
      val allocator = JvmMemTrackingAllocator()
      val result = allocator.realmObjectTransport(value)
      realmcJNI.realm_set_value(BoardCashPointers.pointerOf(value = result.value, obj.objectPointer), key, realm_value_t.getCPtr(result.value), result.value, false)
      allocator.free()
  }
}
