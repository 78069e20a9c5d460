/*
 * Converts between Java UUIDs, strings and Realm UUIDs, always going through the standard UUID
 * string form.
 */
package com.fenletix.android.persistence

import io.realm.kotlin.internal.RealmUUIDImpl
import io.realm.kotlin.types.RealmUUID

import java.util.UUID

fun UUID.toRealmUUID(): RealmUUIDImpl {
    return RealmUUIDImpl(uuidString = this.toString())
}

/**
 * Returns null instead of throwing when the string is not a valid UUID.
 */
fun String.toRealmUuidOrNull() = try {
    RealmUUIDImpl(uuidString = this)
} catch (ex: IllegalArgumentException) {
    null
}

fun RealmUUID.toUUID(): UUID {
    return UUID.fromString(this.toString())
}
