/*
 * Persists one named configuration entry in Realm, storing its value as text beside a type label.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class ConfigItem : RealmObject {
    /**
     * As primary key, each name identifies at most one stored item.
     */
    @PrimaryKey
    var name: String? = null

    @Index
    var type: String = "STRING"

    var value: String = ""

    override fun toString(): String = "ConfigItem(name=$name, type=$type, value='$value')"
}
