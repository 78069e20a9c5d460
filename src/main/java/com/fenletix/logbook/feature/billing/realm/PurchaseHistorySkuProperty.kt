/*
 * Exposes PurchaseHistory.sku as a mutable property reference. Get reads the field, and set either
 * assigns it on an object with no realm reference or writes it into the realm through native
 * interop. The managed path looks up the key by the literal name "sku" and rejects the write if
 * that key is the class's primary key. It then wraps the value for transport and frees the wrapper
 * memory afterwards.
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

//region PurchaseHistory

object PurchaseHistorySkuProperty : MutablePropertyReference1Impl(
    PurchaseHistory::class.java,
    "sku",
    "getSku()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? =
        (receiver as PurchaseHistory).sku

    override fun set(receiver: Any?, value: Any?) {
        val obj = receiver as PurchaseHistory
        // A null sku passes the nullable cast and is later sent as a null transport value.
        val sku = value as String?
        val propName = "sku"
        val propInfo = (obj as RealmObjectInternal).io_realm_kotlin_objectReference
        if (propInfo == null) {
            obj.sku = sku
        } else {
            // Managed object: the value is written straight into the realm, primary keys are immutable
            val key: PropertyKey = propInfo.propertyInfoOrThrow(propName).key
            val metadata: ClassMetadata = propInfo.metadata
            val primaryKeyKey: PropertyKey? = metadata.primaryKeyProperty?.key
            if (primaryKeyKey != null && key == primaryKeyKey) {
                val propertyName: String? = metadata[primaryKeyKey]?.name
                throw IllegalArgumentException("Cannot update primary key property '${propInfo.className}.${propertyName}'")
            }
            val policy = UpdatePolicy.ERROR
            val allocator = JvmMemTrackingAllocator()
            val dbPointer = propInfo.objectPointer
            val objValue: RealmValue = if (sku == null) {
                allocator.nullTransport()
            } else {
                allocator.stringTransport(sku)
            }
            RealmInterop.realm_set_value(dbPointer, key, objValue, false)
            // free releases the memory this allocator handed out for the transport value.
            allocator.free()
        }
    }
}
//endregion
