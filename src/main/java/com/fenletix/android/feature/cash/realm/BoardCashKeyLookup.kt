/*
 * Returns the schema key for a named BoardCash property straight from propertyInfoOrThrow, without
 * the checkValid call that BoardCashFieldSupport.keyOf makes first.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.PropertyKey

public object BoardCashKeyLookup {
    public fun keyOf(objRef: RealmObjectReference<BoardCash>, name: String, memAllocator: JvmMemAllocator): PropertyKey =
        objRef.propertyInfoOrThrow(name).key
}
