/*
 * Stores Realm UUIDs in navigation bundles as their string form and rebuilds them when read back.
 */
package com.fenletix.android.persistence.navigation

import android.os.Bundle

import androidx.navigation.NavType

import com.fenletix.android.persistence.toRealmUuidOrNull

import io.realm.kotlin.internal.RealmUUIDImpl
import io.realm.kotlin.types.RealmUUID

/**
 * This [NavType] is used to pass UUID identifiers as String
 * between destinations.
 */
object RealmUuidNavType : NavType<RealmUUID>(isNullableAllowed = true) {
    /**
     * A missing key or a malformed string yields null through toRealmUuidOrNull.
     */
    override fun get(bundle: Bundle, key: String): RealmUUID? {
        return bundle.getString(key)?.toRealmUuidOrNull()
    }

    override fun parseValue(value: String): RealmUUID {
        // Builds the UUID directly, so a malformed route value is not caught here and is not
        // turned into null as in get.
        return RealmUUIDImpl(uuidString = value)
    }

    override fun put(bundle: Bundle, key: String, value: RealmUUID) {
        bundle.putString(key, value.toString())
    }
}
