/*
 * Clears synchronization state for model classes that are also synchronizable entities. It needs a
 * MutableRealm receiver, so it runs inside a write transaction.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Per class, soft-deleted rows are removed for good, then synchronizedAt is cleared on all
 * remaining rows.
 */
inline fun <reified E> MutableRealm.removeSynchronization(vararg classes: KClass<out E>) where E : RealmObject, E : SynchronizableEntity {
    // Classes are handled one at a time, and an empty vararg changes nothing.
    classes.forEach { entityClass ->
        delete(
            query(
                clazz = entityClass,
                query = "${SynchronizableEntity::deletedAt.name} != nil"
            )
        )
        // The deletion runs first, so this query no longer sees soft-deleted rows.
        query(
            clazz = entityClass,
            query = "${SynchronizableEntity::synchronizedAt.name} != nil"
        )
            .find()
            .forEach {
                // findLatest returns the live copy that this write transaction may change.
                findLatest(it)?.apply {
                    this.synchronizedAt = null
                }
            }
    }
}
