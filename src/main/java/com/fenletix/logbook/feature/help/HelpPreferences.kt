/*
 * Holds an optional help zip address; it is blank by default, and a blank value leaves
 * HelpPlugin.zipUrl unchanged.
 */
package com.fenletix.logbook.feature.help

import com.fenletix.android.preferences.Preferences

object HelpPreferences {
    /**
     * Address of the help zip; when set it replaces HelpPlugin.zipUrl.
     */
    object ZipUrl : Preferences<String>("helpZipUrl", "")
}
