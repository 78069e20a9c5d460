/*
 * Reads the originId RealmUUID of a BoardCash directly, and writes it either by plain assignment
 * on an unmanaged object or through the Realm interop layer on a managed one. Managed writes look
 * up the column key in the object's metadata and refuse the write if that column is the primary
 * key. They then turn the value into a native transport chosen by its runtime type before calling
 * realm_set_value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

internal object BoardCashOriginIdField : MutablePropertyReference1Impl(
  BoardCash::class.java, "originId", "getOriginId()Lio/realm/kotlin/types/RealmUUID;", 0
) {
  override fun get(obj: Any?): Any? {
    return (obj as BoardCash).originId
  }

  override fun set(obj: Any?, value: Any?) {
    obj as BoardCash
    // Any value that is not a RealmUUID, null included, fails here with ClassCastException before
    // the object is touched.
    value as RealmUUID
    if (obj.realmObjectReference == null) {
      // Unmanaged object - just set
      obj.originId = value
    } else {
      val objRef = obj.realmObjectReference!!
      // getOrThrow fails when the object's schema metadata has no originId property.
      val propertyKey = objRef.metadata.getOrThrow("originId").key
      val primaryKey = objRef.metadata.primaryKeyProperty?.key
      // Updating the primary key of an object is not supported.
      if (primaryKey != null && propertyKey == primaryKey) {
        // The message names the column as the class name, a dot and the primary key's property
        // name, all inside single quotes.
        throw IllegalArgumentException(buildString {
          append("Cannot update primary key property '")
          append(objRef.className)
          append('.')
          append(objRef.metadata[primaryKey]!!.name)
          append('\'')
        })
      } else {
        val allocator = JvmMemTrackingAllocator()
        // Each branch builds the transport for its own type, and the write call is the same in
        // every branch. A RealmUUID value reaches the else branch, which passes the UUID's raw
        // bytes.
        when (val transportValue: Any = value) {
          is String -> {
            val serializedValue = allocator.stringTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is ByteArray -> {
            val serializedValue = allocator.byteArrayTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is Long -> {
            val serializedValue = allocator.longTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is Boolean -> {
            val serializedValue = allocator.booleanTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is Timestamp -> {
            val serializedValue = allocator.timestampTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is Float -> {
            val serializedValue = allocator.floatTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is Double -> {
            val serializedValue = allocator.doubleTransport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is BsonDecimal128 -> {
            val serializedValue = allocator.decimal128Transport(transportValue)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          is BsonObjectId -> {
            // ObjectId and UUID transports are built by JvmMemAllocator directly, not by the
            // tracking allocator created above.
            val serializedValue = JvmMemAllocator.objectIdTransport(transportValue.toByteArray())
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
          else -> {
            val serializedValue = JvmMemAllocator.uuidTransport(value.bytes)
            RealmInterop.realm_set_value(objRef.objectPointer, propertyKey, serializedValue, false)
          }
        }
        // Runs after whichever branch wrote the value, releasing the transports made by the
        // tracking allocator.
        allocator.free()
      }
    }
  }
}
