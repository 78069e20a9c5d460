/*
 * Wraps content in MaterialTheme using the light or dark scheme picked by darkTheme, and outside
 * edit mode tints the hosting activity's status bar to match that scheme.
 */
package com.fenletix.android.ui.compose.theme

import android.app.Activity
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun ApplicationTheme(
    lightScheme: ColorScheme,
    darkScheme: ColorScheme,
    typography: Typography,
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) darkScheme else lightScheme
    val view = LocalView.current
    // Edit mode has no real activity window to change, so the status-bar side effect is skipped
    // there.
    if (!view.isInEditMode) {
        SideEffect {
            (view.context as? Activity)?.window?.apply {
                statusBarColor = colorScheme.primaryContainer.toArgb()
                // Passing !darkTheme asks for dark status-bar icons on a light theme and light
                // icons on a dark one.
                WindowCompat.getInsetsController(this, view).setAppearanceLightStatusBars(!darkTheme)
            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content
    )
}
