/*
 * Exposes PurchaseHistory.orderId as a mutable property reference whose setter branches on whether
 * the object has a realm object reference. Without one, the field is assigned like any plain
 * property. With one, the setter resolves the property key, refuses writes to the primary key, and
 * writes the value through the native interop layer. The suppression lets this file reach the
 * library's internal types and members.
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

object PurchaseHistoryOrderIdProperty : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "orderId",
    "getOrderId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? =
        (receiver as PurchaseHistory).orderId

    override fun set(receiver: Any?, value: Any?) {
        val obj = receiver as PurchaseHistory
        val orderId = value as String?
        val propName = "orderId"
        val propInfo = (obj as RealmObjectInternal).io_realm_kotlin_objectReference
        if (propInfo == null) {
            obj.orderId = orderId
        } else {
            // Managed object: the value is written straight into the realm, primary keys are immutable
            val key: PropertyKey = propInfo.propertyInfoOrThrow(propName).key
            val metadata: ClassMetadata = propInfo.metadata
            val primaryKeyKey: PropertyKey? = metadata.primaryKeyProperty?.key
            // Keys are compared rather than names, and a class with no primary key skips this
            // check entirely.
            if (primaryKeyKey != null && key == primaryKeyKey) {
                val propertyName: String? = metadata[primaryKeyKey]?.name
                throw IllegalArgumentException("Cannot update primary key property '${propInfo.className}.${propertyName}'")
            }
            val policy = UpdatePolicy.ERROR
            val allocator = JvmMemTrackingAllocator()
            val dbPointer = propInfo.objectPointer
            // The transport value lives in allocator-owned memory, so it is built before the write
            // and freed only after realm_set_value has used it.
            val objValue: RealmValue = if (orderId == null) {
                allocator.nullTransport()
            } else {
                allocator.stringTransport(orderId)
            }
            RealmInterop.realm_set_value(dbPointer, key, objValue, false)
            allocator.free()
        }
    }
}
