/*
 * Exposes PurchaseHistory.consumed as a mutable property object. Its get and set cast the receiver
 * to PurchaseHistory and read or write the field directly, and the single shared INSTANCE holds
 * the owner class, the name and the JVM getter signature.
 */
package com.fenletix.logbook.feature.billing.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [PurchaseHistory.consumed] used by the Realm schema. */
class PurchaseHistoryConsumed(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as PurchaseHistory).consumed

    /**
     * A null or non-Boolean value fails the cast, because the field only takes a non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PurchaseHistory).consumed = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = PurchaseHistoryConsumed(
            PurchaseHistory::class.java,
            "consumed",
            "getConsumed()Z",
            0,
        )
    }
}
