/*
 * Shows the fixed text "Example App" in the theme's titleLarge typography style.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun MainViewTitle() {
    Text(text = "Example App", style = MaterialTheme.typography.titleLarge)
}
