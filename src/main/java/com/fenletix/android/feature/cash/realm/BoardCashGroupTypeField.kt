/*
 * Reads and writes the groupType string of a BoardCash as a mutable property reference. Unmanaged
 * objects get a plain field assignment. Managed ones are checked against the primary key, and the
 * value is then encoded into a native transport and written through the Realm interop layer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashGroupTypeField : MutablePropertyReference1Impl(
  BoardCash::class.java, "groupType", "getGroupType()Ljava/lang/String;", 0
) {
  override fun get(obj: Any?): Any? {
    return (obj as BoardCash).groupType
  }

  override fun set(obj: Any?, value: Any?) {
    obj as BoardCash
    // Any value that is not a String, null included, fails here with ClassCastException before the
    // object is touched.
    value as String
    if (obj.realmObjectReference == null) {
      // Unmanaged object - just set
      obj.groupType = value
    } else {
      val objRef = obj.realmObjectReference!!
      val propertyKey = objRef.metadata.getOrThrow("groupType").key
      val primaryKey = objRef.metadata.primaryKeyProperty?.key
      // Updating the primary key of an object is not supported.
      if (primaryKey != null && propertyKey == primaryKey) {
        throw IllegalArgumentException(buildString {
          append("Cannot update primary key property '")
          append(objRef.className)
          append('.')
          append(objRef.metadata[primaryKey]!!.name)
          append('\'')
        })
      } else {
        val allocator = JvmMemTrackingAllocator()
        val serializedValue = allocator.stringTransport(value)
        RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
        // Freed only after realm_set_value returns, since the string transport passed to the write
        // is built by this tracking allocator.
        allocator.free()
      }
    }
  }
}
