/*
 * Holds the arguments of an options preference whose labels are built from each option's index and
 * value. Invoking it inside composition forwards every stored value by name to
 * PreferenceOptionsView.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.fenletix.android.preferences.Preferences

class PreferenceOptionsWithIndexLabels(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val preferences: Preferences<Enum<*>>,
    private val options: List<*>,
    private val labelAt: (Int, Enum<*>) -> String,
    private val maxItems: Int,
    private val onSelect: (Any?) -> Unit
) {

    /**
     * Render this options-with-index-labels preference.
     */
    @Composable
    operator fun invoke() {
        // No selected set is passed here, unlike the other two options wrappers.
        PreferenceOptionsView(
            icon = icon,
            title = title,
            summary = summary,
            preferences = preferences,
            options = options,
            labelAt = labelAt,
            maxItems = maxItems,
            onSelect = onSelect
        )
    }
}
