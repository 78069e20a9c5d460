/*
 * Resolves BoardCash property keys by name after checking the object reference, and maps field
 * ordinals 1 to 4 to a synthesized flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey

public object BoardCashFieldSupport {
    public fun keyOf(objRef: RealmObjectReference<BoardCash>, name: String): PropertyKey {
        // Runs before the lookup; BoardCashKeyLookup.keyOf makes the same lookup without this
        // check.
        objRef.checkValid()
        return objRef.propertyInfoOrThrow(name).key
    }

    // Ordinals 1 and 2 are not synthesized, 3 and 4 are; anything else throws.
    public fun isSynthesized(ordinal: Int): Boolean = when (ordinal) {
        1, 2 -> false
        3, 4 -> true
        else -> throw NullPointerException()
    }
}
