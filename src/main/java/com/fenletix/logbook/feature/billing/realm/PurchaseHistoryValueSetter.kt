/*
 * Writes an already-converted RealmValue straight into one property of a managed PurchaseHistory
 * by its column key. It does no copying or validity check of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenletix.logbook.feature.billing.realm

import com.fenletix.android.feature.cash.realm.BoardCashPointers

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI

public class `PurchaseHistoryValueSetter`(
    private val `obj`: RealmObjectReference<PurchaseHistory>,
    private val `key`: Long,
) : (RealmValue) -> Unit {
  /**
   * Nothing here allocates or frees the native struct of realmValue, so its memory stays with the
   * caller.
   */
  public override fun invoke(`realmValue`: RealmValue) {
      realmcJNI.realm_set_value(BoardCashPointers.pointerOf(value = realmValue.`value`,
          obj.objectPointer), key, realm_value_t.getCPtr(realmValue.`value`), realmValue.`value`, false)
  }
}
