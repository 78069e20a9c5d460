/*
 * Creates a fresh JvmMemTrackingAllocator on every call; no instance is cached or shared between
 * callers.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator

public object BoardCashAllocatorFactory {
    public fun create(): JvmMemTrackingAllocator {
        return JvmMemTrackingAllocator()
    }
}
