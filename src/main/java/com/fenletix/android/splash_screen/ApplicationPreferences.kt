/*
 * Defines the preference keys read at start-up: two version codes and a rooted-device warning
 * flag, each with a default for when nothing is stored. migrateProperties is an empty hook with
 * the same signature that later key moves would use.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/**
 * The class only groups the two version keys as nested objects and holds no state of its own.
 */
class ApplicationPreferences {
    /** The version code whose start last finished; 0 before the first one. */
    object VersionOpened : Preferences<Int>(key = "versionOpened", defaultValue = 0)

    /** The highest version code the user was reminded of. */
    object VersionReminded : Preferences<Int>(key = "versionReminded", defaultValue = 0)
}

/** Set when the user asks not to be warned about a rooted device again. */
object DoNotShowRootedWarning : BooleanPreferences(key = "doNotShowRootedWarning", defaultValue = false)

/**
 * Moves stored properties of older versions to their current keys during preparation. No key of
 * this version has been renamed, so there is nothing to move yet.
 */
@Suppress("UNUSED_PARAMETER")
fun migrateProperties(context: Context) {
}
