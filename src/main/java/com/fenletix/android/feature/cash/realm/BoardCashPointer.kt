package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashPointer {
    /**
     * Returns obj's raw pointer; value does not affect the result.
     */
    public fun pointerOf(`value`: realm_value_t, obj: LongPointerWrapper): Long = obj.ptr
}
