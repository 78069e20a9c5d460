/*
 * Stored flags of the rating request, both false until set.
 */
package com.fenletix.logbook.feature.ratings

import com.fenletix.android.preferences.BooleanPreferences

/**
 * Only a namespace; it holds no state.
 */
object ReviewPreferences {
    /**
     * Mirrors the upstream rate-it flag (RatingPlugin).
     */
    object Enabled : BooleanPreferences("reviewEnabled", false)

    /**
     * Set once the user has accepted the rating request; the dialog is not shown again.
     */
    object Accepted : BooleanPreferences("reviewAccepted", false)
}
