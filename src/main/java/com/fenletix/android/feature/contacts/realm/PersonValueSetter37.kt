/*
 * Stores a prepared RealmValue directly in one Person property, selected by column key.
 */
package com.fenletix.android.feature.contacts.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue

class PersonValueSetter37(
  private val obj: RealmObjectReference<Person>,
  private val key: Long
): (RealmValue) -> Unit {

  /**
   * There is no conversion, copy or owner check before the native write.
   */
  override fun invoke(realmValue: RealmValue) {
    RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), realmValue, false)
  }
}
