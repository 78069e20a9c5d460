/*
 * Draws an icon button showing the filled Favorite icon, tagged DRAWER_MENU_BUTTON so UI tests can
 * find and click it by that string.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun MainViewDrawerMenuButton() {
    IconButton(
        onClick = { },
        modifier = Modifier.testTag("DRAWER_MENU_BUTTON")
    ) {
        Icon(Icons.Filled.Favorite, "")
    }
}
