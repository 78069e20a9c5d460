/*
 * Gives reflective get and set access to a BoardCash group UUID. Reading returns the Kotlin
 * property. For an unmanaged object, setting assigns that property. For a managed one, it
 * validates the object, refuses to change the primary key and writes the value into the stored row
 * through a native transport chosen by runtime type. Native memory from the tracking allocator is
 * released after the write. The file-level suppression grants access to Realm's internal
 * reference, metadata and interop declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.RealmInterop.cptr
import io.realm.kotlin.internal.interop.realmc
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

/**
 * As a single object, one instance serves every BoardCash receiver, because get and set take the
 * receiver as an argument rather than holding it.
 */
internal object BoardCashGroupIdProperty : MutablePropertyReference1Impl(
    BoardCash::class.java,
    "groupId",
    "getGroupId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    /**
     * Reads only through the property getter and does no validity check or native call of its own.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as BoardCash).groupId
    }

    /**
     * The receiver must be a BoardCash and the value a non-null RealmUUID; anything else fails its
     * cast before any write.
     */
    override fun set(receiver: Any?, value: Any?) {
        val publicObject = receiver as BoardCash
        // Declared as RealmUUID but widened to Any for the dispatch below, so the branch taken
        // depends on the concrete object's type.
        val uuid = value as RealmUUID
        // A null reference marks an unmanaged object, which keeps the UUID in its plain property.
        val objRef = publicObject.realmObjectReference
        if (objRef == null) {
            // This path makes no native call and allocates nothing, and the primary-key rule is
            // not checked for unmanaged objects.
            publicObject.groupId = uuid
        } else {
            // The check comes before the metadata lookup and the allocation, so a failure here
            // leaves nothing to free.
            objRef.checkValid()
            // The groupId entry must exist in the class metadata; otherwise the non-null assertion
            // throws.
            objRef.metadata["groupId"]!!
                .let { propertyMetadata: PropertyMetadata ->
                    objRef.metadata.primaryKeyProperty?.key?.let { primaryKey: PropertyKey ->
                        if (propertyMetadata.key == primaryKey) {
                            // Reaching this line means groupId is itself the primary key. The name
                            // is read back from metadata for the message, so a class named
                            // BoardCash would produce "Cannot update primary key property
                            // 'BoardCash.groupId'".
                            val name = objRef.metadata[primaryKey]!!.name
                            // Throwing before the allocator is created means a rejected write
                            // allocates no native memory.
                            throw IllegalArgumentException("Cannot update primary key property '${objRef.className}.$name'")
                        }
                    }
                    // Tracks native memory for the transports so it can be released after the
                    // write. Every branch writes the value as not a default one (false).
                    val allocator = JvmMemTrackingAllocator()
                    // Dispatch on the runtime type so each value gets its matching native transport
                    when (val primitiveValue: Any = uuid) {
                        is String -> allocator.stringTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is ByteArray -> allocator.byteArrayTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is Long -> allocator.longTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is Boolean -> allocator.booleanTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is Timestamp -> allocator.timestampTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is Float -> allocator.floatTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is Double -> allocator.doubleTransport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is BsonDecimal128 -> allocator.decimal128Transport(primitiveValue)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        is BsonObjectId -> JvmMemAllocator.objectIdTransport(primitiveValue.toByteArray())
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                        else -> JvmMemAllocator.uuidTransport(uuid.bytes)
                            .let { transport: RealmValue ->
                                realmc.realm_set_value(
                                    objRef.objectPointer.cptr(),
                                    propertyMetadata.key.key,
                                    transport.value,
                                    false
                                )
                            }
                    }
                    // Runs after whichever branch wrote the value. The else branch builds its
                    // transport from uuid.bytes with JvmMemAllocator, not with this tracking
                    // allocator.
                    allocator.free()
                }
        }
    }
}
