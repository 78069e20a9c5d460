/*
 * Resolves a raw long property key to its property name through the class metadata.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.schema.ClassMetadata

public object BoardCashPropertyName {
    public fun nameOf(metadata: ClassMetadata, propertyKey: Long): String {
        val property = metadata.get(PropertyKey(propertyKey))
        // The !! throws NullPointerException when metadata.get returns null for the key.
        return property!!.name
    }
}
