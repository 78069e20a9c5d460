/*
 * Stamps an entity before saving: while id is null it gets an id (originId for a ShareableEntity,
 * else a new RealmUUIDImpl) and createdAt; every call refreshes updatedAt.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.internal.RealmUUIDImpl
import io.realm.kotlin.types.RealmInstant

fun Entity.enrich() {
    val now = RealmInstant.now()
    if (id == null) {
        id = (this as? ShareableEntity)?.originId ?: RealmUUIDImpl()
        createdAt = now
    }
    this.updatedAt = now
}
