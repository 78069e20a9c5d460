package com.fenletix.android.preferences

/**
 * Shortcut for boolean values that don't need special setters
 *
 * @param key the key for the storage
 * @param defaultValue the default value
 */
open class BooleanPreferences(key: String, defaultValue: Boolean)
    : Preferences<Boolean>(key = key, defaultValue = defaultValue, afterChange = { _, _ -> })
