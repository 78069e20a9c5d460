package com.fenletix.android.preferences

class CommonPreferences {
    /**
     * Stored under "preferencesExpert" and false until set. Renaming the key loses saved values.
     */
    object ExpertMode : BooleanPreferences(key = "preferencesExpert", defaultValue = false)
}
