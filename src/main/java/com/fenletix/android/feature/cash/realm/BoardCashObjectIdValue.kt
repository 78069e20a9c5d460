/*
 * Turns a non-null BsonObjectId into a realm_value_t by passing its toByteArray bytes to the plain
 * allocator's object id transport.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.realm_value_t
import org.mongodb.kbson.BsonObjectId

public object BoardCashObjectIdValue {
    public fun create(`value`: BsonObjectId, memAllocator: JvmMemAllocator, objRef: RealmObjectReference<BoardCash>): realm_value_t = memAllocator.objectIdTransport(`value`.toByteArray()).value
}
