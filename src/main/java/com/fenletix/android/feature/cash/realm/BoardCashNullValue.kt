/*
 * Produces the realm_value_t for a null field from the tracking allocator's null transport; unlike
 * the typed builders it takes no value argument.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashNullValue {
    public fun create(
        memAllocator: JvmMemTrackingAllocator,
        objRef: RealmObjectReference<BoardCash>,
    ): realm_value_t = memAllocator.nullTransport().value
}
