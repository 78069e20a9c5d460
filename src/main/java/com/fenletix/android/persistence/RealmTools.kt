package com.fenletix.android.persistence

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.isFrozen
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

/**
 * Creates or updates an Entity in Realm
 */
fun <E> MutableRealm.createOrUpdate(entity: E): E where E : Entity, E : RealmObject {
    // Runs before copying, so the stored copy includes whatever enrich sets on the entity.
    entity.enrich()
    return copyToRealm(entity, UpdatePolicy.ALL)
        .also { PersistenceHelper.notifySynchronization(entity) }
}

/**
 * Either marks a synchronized [SynchronizableEntity] for deletion, or deletes any other entity from Realm.
 */
fun <E> MutableRealm.deleteEntity(entity: E) where E : Entity, E : RealmObject {
    when {
        // Synchronized entities are only marked deleted so the deletion can be synchronized.
        // Unsynchronized ones are removed outright.
        entity is SynchronizableEntity && entity.synchronizedAt != null -> {
            // A frozen object falls back to itself when no live version is found
            val unfrozen = when {
                !entity.isManaged() || !entity.isFrozen() -> entity
                else -> findLatest(entity) ?: entity
            }
            // An unmanaged entity is copied in first, so the timestamps below are written to the
            // stored object.
            val persisted = if (!unfrozen.isManaged())
                copyToRealm(unfrozen, UpdatePolicy.ALL) else unfrozen
            val now = RealmInstant.now()
            persisted.updatedAt = now
            (persisted as SynchronizableEntity).deletedAt = now
            PersistenceHelper.notifySynchronization(entity)
        }
        // A frozen object is resolved to its live version first. If none exists, nothing is
        // deleted.
        entity.isManaged() && entity.isFrozen() -> findLatest(entity)?.let { delete(it) }
        entity.isManaged() -> delete(entity)
        else -> delete(query(entity::class, "id == $0", entity.id).first())
    }
}
