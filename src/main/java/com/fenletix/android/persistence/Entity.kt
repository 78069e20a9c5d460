/*
 * Shared shape for stored records: a nullable id plus creation and update instants.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID

interface Entity {
    var id: RealmUUID?
    var createdAt: RealmInstant
    var updatedAt: RealmInstant
}
