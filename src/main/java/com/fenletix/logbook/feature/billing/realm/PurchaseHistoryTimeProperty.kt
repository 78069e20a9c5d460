/*
 * Exposes PurchaseHistory.time, a Long, as a mutable property reference that converts any incoming
 * Number to Long before storing it. Objects without a realm reference get a plain field
 * assignment. Attached objects go through a key lookup, a primary-key guard and a native write of
 * a long transport value, with the allocator memory freed afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.schema.ClassMetadata

import kotlin.jvm.internal.MutablePropertyReference1Impl

object PurchaseHistoryTimeProperty : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "time",
    "getTime()J",
    0
) {
    override fun get(receiver: Any?): Any? =
        (receiver as PurchaseHistory).time

    override fun set(receiver: Any?, value: Any?) {
        val obj = receiver as PurchaseHistory
        // toLong widens or truncates any Number, so an Int 42 becomes 42L and a Double 3.9 becomes
        // 3L. A null value fails the cast.
        val time = (value as Number).toLong()
        val propName = "time"
        val propInfo = (obj as RealmObjectInternal).io_realm_kotlin_objectReference
        if (propInfo == null) {
            obj.time = time
        } else {
            val boxed: Any = time
            // Managed object: the value is written straight into the realm, primary keys are immutable
            val key: PropertyKey = propInfo.propertyInfoOrThrow(propName).key
            val metadata: ClassMetadata = propInfo.metadata
            val primaryKeyKey: PropertyKey? = metadata.primaryKeyProperty?.key
            // The guard fires only when the class has a primary key and that key is this
            // property's key.
            if (primaryKeyKey != null && key == primaryKeyKey) {
                val propertyName: String? = metadata[primaryKeyKey]?.name
                throw IllegalArgumentException("Cannot update primary key property '${propInfo.className}.${propertyName}'")
            }
            val policy = UpdatePolicy.ERROR
            val allocator = JvmMemTrackingAllocator()
            val dbPointer = propInfo.objectPointer
            val objValue: RealmValue = if (boxed is ByteArray) {
                allocator.byteArrayTransport(boxed)
            } else {
                allocator.longTransport(time)
            }
            // The transport value is handed to the native setter together with this object's
            // pointer and the column key.
            RealmInterop.realm_set_value(dbPointer, key, objValue, false)
            allocator.free()
        }
    }
}
