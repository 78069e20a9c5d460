/*
 * Bundles a color, its on-color and a container color pair into one value.
 */
package com.fenletix.android.ui.compose.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val container: Color,
    val onContainer: Color
)
