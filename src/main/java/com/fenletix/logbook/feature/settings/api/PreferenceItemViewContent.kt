/*
 * Holds an icon, title, summary, inner composable and click handler so one preference row can be
 * built ahead of time and drawn later by calling the object like a composable.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class PreferenceItemViewContent(private val vector: ImageVector,
                                private val title: String,
                                private val summary: String,
                                private val content: @Composable () -> Unit,
                                private val onClick: () -> Unit) {

    @Composable
    operator fun invoke() {
        // Every stored value goes to PreferenceItemView unchanged; vector becomes its icon
        // argument.
        PreferenceItemView(
            icon = vector,
            title = title,
            summary = summary,
            content = content,
            onClick = onClick
        )
    }
}
