/*
 * Realm model holding an optional rate under a string primary key; a bare-constructed instance has
 * an empty id and a null rate.
 */
package com.fenletix.android.feature.cash.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class Exchange(
		@PrimaryKey
        var id: String?,
		var rate: Double?
) : RealmObject {
    // Realm instantiates objects through the no-argument constructor
    @Suppress("unused")
    constructor() : this("", null)

    override fun toString(): String = "Exchange(id=$id, rate=$rate)"
}
