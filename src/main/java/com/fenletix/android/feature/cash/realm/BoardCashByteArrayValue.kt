/*
 * Turns a nullable ByteArray into a realm_value_t by taking a byte array transport from the given
 * tracking allocator and returning its value.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashByteArrayValue {
    public fun create(memAllocator: JvmMemTrackingAllocator, `value`: ByteArray?, objRef: RealmObjectReference<BoardCash>): realm_value_t = memAllocator.byteArrayTransport(`value`).value
}
