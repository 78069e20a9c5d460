/*
 * Turns a non-null interop Timestamp into a realm_value_t through the tracking allocator's
 * timestamp transport and returns the transport's value.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashTimestampValue {
    public fun create(memAllocator: JvmMemTrackingAllocator, `value`: Timestamp, objRef: RealmObjectReference<BoardCash>): realm_value_t = memAllocator.timestampTransport(`value`).value
}
