/*
 * Draws the filled Menu Material icon (three horizontal lines) with default size and tint.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun MainViewMenuIcon() {
    Icon(Icons.Filled.Menu, "")
}
