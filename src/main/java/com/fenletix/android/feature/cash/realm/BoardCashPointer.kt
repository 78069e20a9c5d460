/*
 * Pulls the raw native address out of a NativePointer by casting it to LongPointerWrapper; any
 * other NativePointer type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.realm_value_t

public object BoardCashPointers {
    public fun pointerOf(`value`: realm_value_t, obj: NativePointer<*>): Long = (obj as LongPointerWrapper<*>).ptr
}
