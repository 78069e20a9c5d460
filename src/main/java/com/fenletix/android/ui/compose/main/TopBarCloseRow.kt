/*
 * Lays out a vertically centred horizontal row that holds the filled Close Material icon.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun TopBarCloseRow() {
    // spacedBy(8.dp) puts 8 dp only between children, so with one icon no gap appears.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(Icons.Filled.Close, "")
    }
}
