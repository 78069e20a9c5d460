/*
 * Stores Realm timestamps in navigation bundles as strings of epoch milliseconds, converting
 * through Date in both directions.
 */
package com.fenletix.android.persistence.navigation

import android.os.Bundle

import androidx.navigation.NavType

import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant

import io.realm.kotlin.types.RealmInstant

import java.util.Date

/**
 * This [NavType] is used to pass Realm timestamps as [Date] (as milliseconds since epoch)
 * between destinations.
 */
object RealmInstantNavType : NavType<RealmInstant>(isNullableAllowed = true) {
    /**
     * A missing key or a non-numeric string yields null rather than an exception.
     */
    override fun get(bundle: Bundle, key: String): RealmInstant? {
        return bundle.getString(key)
            ?.toLongOrNull()
            ?.let { Date(it).toRealmInstant() }
    }

    /**
     * Unlike get, a non-numeric route value throws NumberFormatException from toLong.
     */
    override fun parseValue(value: String): RealmInstant {
        return Date(value.toLong()).toRealmInstant()
    }

    override fun put(bundle: Bundle, key: String, value: RealmInstant) {
        bundle.putString(key, value.toDate().time.toString())
    }
}
