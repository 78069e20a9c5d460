package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmInstant

/**
 * An Entity that supports deletions with deletion timestamp
 * and should not be permanently deleted while not synchronized.
 */
interface RestorableEntity : Entity {
    /**
     * Timestamp the Entity was deleted
     */
    var deletedAt: RealmInstant
}
