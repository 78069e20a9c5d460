/*
 * Stores the arguments of an options preference that keeps a set of selected items. Each time the
 * object is invoked inside composition, it hands them all to PreferenceOptionsView.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.fenletix.android.preferences.Preferences

class PreferenceOptionsWithSelection(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val preferences: Preferences<Int>,
    private val options: List<*>,
    private val selected: Set<*>,
    private val maxItems: Int,
    private val onSelect: (Any?) -> Unit
) {

    /**
     * Render this options-with-selection preference.
     */
    @Composable
    operator fun invoke() {
        // The preference store here is typed Int rather than Enum, so this call must accept a
        // Preferences<Int> and no label function.
        PreferenceOptionsView(
            icon = icon,
            title = title,
            summary = summary,
            preferences = preferences,
            options = options,
            selected = selected,
            maxItems = maxItems,
            onSelect = onSelect
        )
    }
}
