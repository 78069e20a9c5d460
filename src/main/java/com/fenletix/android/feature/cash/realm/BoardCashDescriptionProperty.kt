/*
 * Gives reflective get and set access to a BoardCash description. For an unmanaged object, set
 * assigns the Kotlin field. For a managed one, it passes the string through a native transport
 * into the stored object. The file-level suppression lets the code reach Realm's internal
 * reference, metadata and interop calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.RealmInterop.cptr
import io.realm.kotlin.internal.interop.realmc
import io.realm.kotlin.internal.schema.PropertyMetadata

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BoardCashDescriptionProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "description",
    "getDescription()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).description
    }

    /**
     * Non-String values, including null, fail the cast and throw before anything is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        val publicObject = receiver as BoardCash
        val text = value as String
        val objRef = publicObject.realmObjectReference
        // A missing Realm reference means the object is unmanaged, so the plain property holds the
        // value.
        if (objRef == null) {
            publicObject.description = text
        } else {
            // The validity check runs before any lookup or allocation, so a failure here leaves no
            // native memory to release.
            objRef.checkValid()
            // If the class metadata has no description entry, the non-null assertion throws.
            objRef.metadata["description"]!!
                .let { propertyMetadata: PropertyMetadata ->
                    objRef.metadata.primaryKeyProperty?.key?.let { primaryKey: PropertyKey ->
                        if (propertyMetadata.key == primaryKey) {
                            val name = objRef.metadata[primaryKey]!!.name
                            throw IllegalArgumentException("Cannot update primary key property '${objRef.className}.$name'")
                        }
                    }
                    val allocator = JvmMemTrackingAllocator()
                    val primitiveValue = text
                    allocator.stringTransport(primitiveValue)
                        .let { transport: RealmValue ->
                            realmc.realm_set_value(
                                objRef.objectPointer.cptr(),
                                propertyMetadata.key.key,
                                transport.value,
                                false
                            )
                        }
                    // Released only after realm_set_value has consumed the transport, since the
                    // native write reads that memory.
                    allocator.free()
                }
        }
    }
}
