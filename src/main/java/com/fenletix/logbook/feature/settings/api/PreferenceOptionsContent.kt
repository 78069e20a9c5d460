/*
 * Bundles the arguments of an options preference that has both a per-option label function and a
 * set of selected items. The object can be built once and then rendered by invoking it from a
 * composable. Each stored value is passed unchanged to PreferenceOptionsView.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.fenletix.android.preferences.Preferences

class PreferenceOptionsContent(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val preferences: Preferences<Enum<*>>,
    private val options: List<*>,
    private val selected: Set<*>,
    private val label: (Enum<*>) -> String,
    private val maxItems: Int,
    private val onSelect: (Any?) -> Unit
) {

    /**
     * Render this options-with-selection preference.
     */
    @Composable
    operator fun invoke() {
        // Named arguments keep title and summary, both Strings, from being swapped if the
        // parameter order of PreferenceOptionsView changes.
        PreferenceOptionsView(
            icon = icon,
            title = title,
            summary = summary,
            preferences = preferences,
            options = options,
            selected = selected,
            label = label,
            maxItems = maxItems,
            onSelect = onSelect
        )
    }
}
