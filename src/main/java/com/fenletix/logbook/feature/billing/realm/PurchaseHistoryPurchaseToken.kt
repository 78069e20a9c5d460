/*
 * Exposes PurchaseHistory.purchaseToken as a mutable property object. It reads and writes the
 * field after casting the receiver, and INSTANCE records the getter signature that returns a
 * String.
 */
package com.fenletix.logbook.feature.billing.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [PurchaseHistory.purchaseToken] used by the Realm schema. */
class PurchaseHistoryPurchaseToken(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).purchaseToken

    /**
     * Unlike the timestamp and id references, this setter accepts null, because the cast targets
     * String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).purchaseToken = value as String?
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistoryPurchaseToken(
            PurchaseHistory::class.java,
            "purchaseToken",
            "getPurchaseToken()Ljava/lang/String;",
            0,
        )
    }
}
