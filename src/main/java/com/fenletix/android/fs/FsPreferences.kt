/*
 * Holds the integer Storage preference, default 0, which FsPlugin resets when out of range.
 */
package com.fenletix.android.fs

import com.fenletix.android.preferences.Preferences

object FsPreferences {
    object Storage : Preferences<Int>(
        key = "storage",
        defaultValue = 0
    )
}
