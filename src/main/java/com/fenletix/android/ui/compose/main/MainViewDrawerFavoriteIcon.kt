/*
 * Draws the filled Favorite Material icon with default size and tint, and takes a ScreenContext.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun MainViewDrawerFavoriteIcon(context: ScreenContext) {
    Icon(Icons.Filled.Favorite, "")
}
