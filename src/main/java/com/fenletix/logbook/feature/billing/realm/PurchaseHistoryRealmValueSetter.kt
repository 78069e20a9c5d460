/*
 * Writes an already converted RealmValue straight into one property of a managed PurchaseHistory
 * through realm_set_value. It does no conversion, copying or validity check of its own. The caller
 * supplies both the object reference and the property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realmc

/** Writes a raw realm value into the property [`$key`] of a managed [PurchaseHistory]. */
class PurchaseHistoryRealmValueSetter constructor(
    @JvmField val `$obj`: RealmObjectReference<PurchaseHistory>,
    @JvmField val `$key`: Long,
) : Function1<Any?, Unit> {
    override operator fun invoke(input: Any?) {
        val value = (input as RealmValue).value
        realmc.realm_set_value(
            (`$obj`.objectPointer as LongPointerWrapper).ptr,
            `$key`,
            value,
            false
        )
    }
}
