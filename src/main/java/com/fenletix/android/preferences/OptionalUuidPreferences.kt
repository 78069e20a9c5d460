package com.fenletix.android.preferences

import java.util.UUID

/**
 * Reads return NO_UUID rather than null when nothing is stored, so callers compare against it.
 */
class OptionalUuidPreferences : Preferences<UUID>(key = "",
        defaultValue = NO_UUID) {
    companion object {
        /** Placeholder standing for an absent UUID. */
        val NO_UUID = UUID(0, 0)
    }
}
