/*
 * Writes an already converted RealmValue into one property of a BoardCash object, addressed by its
 * numeric property key, with no import and no validity check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Writes the given native value under [key].
 */
@Suppress(names = ["UNCHECKED_CAST", "USELESS_CAST", "DuplicatedCode"])
class BoardCashSetRealmValue(
    private val obj: RealmObjectReference<BoardCash>,
    private val key: Long
) : (RealmValue) -> Unit {

    /**
     * The value is written as given, so any conversion into a RealmValue has to happen before this
     * call.
     */
    override operator fun invoke(propertyValue: RealmValue) {
        // Unlike the object setter, this runs no checkValid, so obj must still be valid when
        // invoked.
        RealmInterop.realm_set_value(obj.objectPointer, PropertyKey(key), propertyValue, false)
    }
}
