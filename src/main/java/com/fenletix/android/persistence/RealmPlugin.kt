/*
 * A plugin exposes its Realm model classes as a set of class references, not instances.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * A plugin whose Realm model classes are part of the database schema.
 */
interface RealmPlugin {
    val schema: Set<KClass<out TypedRealmObject>>
}
