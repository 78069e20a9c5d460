/*
 * Turns a nullable Boolean into a realm_value_t by taking a boolean transport from the given
 * tracking allocator and returning its value.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashBooleanValue {
    public fun create(memAllocator: JvmMemTrackingAllocator, `value`: Boolean?, objRef: RealmObjectReference<BoardCash>): realm_value_t = memAllocator.booleanTransport(`value`).value
}
