/*
 * Property reference object that gets and sets a CashGroup's name string.
 */
package com.fenletix.cash.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NameProperty : MutablePropertyReference1Impl(CashGroup::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): String? {
        return (receiver as CashGroup).name
    }

    /**
     * Non-String or null values throw at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as CashGroup).name = value as String;
    }
}
