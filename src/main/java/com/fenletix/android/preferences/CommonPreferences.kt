package com.fenletix.android.preferences

class CommonPreferences {
    /**
     * Stored under "preferencesExpert" and false until set. Renaming the key loses saved values.
     */
    object ExpertMode : BooleanPreferences(key = "preferencesExpert", defaultValue = false)

    /**
     * Lowest version code the server still synchronizes with; 0 until the server names one.
     */
    object VersionRequired : Preferences<Int>(key = "versionRequired", defaultValue = 0)
}
