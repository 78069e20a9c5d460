package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.fenletix.android.preferences.BooleanPreferences

/**
 * Holds the switch arguments so the switch can be rendered later by calling this object; every
 * argument is passed through unchanged.
 */
class PreferenceSwitchContent(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val key: String,
    private val preferences: BooleanPreferences,
    private val onChange: (Boolean) -> Unit
) {

    /**
     * Render this preference switch.
     */
    @Composable
    operator fun invoke() {
        PreferenceSwitchView(
            icon = icon,
            title = title,
            summary = summary,
            key = key,
            preferences = preferences,
            onChange = onChange
        )
    }
}
