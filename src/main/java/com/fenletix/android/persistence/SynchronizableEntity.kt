package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmInstant

/**
 * An Entity that is synchronized with the server; once synchronized it is only marked deleted.
 */
interface SynchronizableEntity : Entity {
    /**
     * Timestamp of the last synchronization, null while never synchronized
     */
    var synchronizedAt: RealmInstant?

    /**
     * Timestamp the Entity was marked deleted
     */
    var deletedAt: RealmInstant?
}
