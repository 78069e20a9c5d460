/*
 * Keeps a per-class registry of usage checks: each registered query counts as usage when it
 * returns any results, and isUsed asks the checks registered for the entity's class.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject

import kotlin.reflect.KClass

val isUsedFunctionMap = LinkedHashMap<KClass<out Entity>, MutableSet<TypedRealm.(Entity) -> Boolean>>()

/**
 * Looks up the exact runtime class, so an unregistered class yields false.
 */
fun TypedRealm.isUsed(entity: Entity) =
        isUsedFunctionMap[entity::class]?.any { it(this, entity) } == true

fun <E> KClass<E>.registerUsageQuery(function: TypedRealm.(E) -> RealmQuery<*>) where E : Entity, E : RealmObject {
    isUsedFunctionMap.getOrPut(this) { mutableSetOf() }.add { entity ->
        function(this, entity as E).count().find() > 0
    }
}
