/*
 * Keeps the arguments of a text-input preference and renders them through PreferenceTextView when
 * invoked. The String preference store is passed under the parameter name pref.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.fenletix.android.preferences.Preferences

/**
 * onChange maps the entered text to a String result, the same shape as the transform that
 * TextInputHandler applies.
 */
class PreferenceTextContent(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val preferences: Preferences<String>,
    private val keyboardOptions: KeyboardOptions,
    private val onChange: (String) -> String
) {

    /**
     * Render this preference text input field.
     */
    @Composable
    operator fun invoke() {
        PreferenceTextView(
            icon = icon,
            title = title,
            summary = summary,
            pref = preferences,
            keyboardOptions = keyboardOptions,
            onChange = onChange
        )
    }
}
