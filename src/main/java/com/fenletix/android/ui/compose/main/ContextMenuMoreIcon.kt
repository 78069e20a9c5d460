/*
 * Draws the filled vertical three-dot Material icon, tagged MENU_MORE so UI tests can find it by
 * that exact string.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun ContextMenuMoreIcon() {
    Icon(
        Icons.Filled.MoreVert,
        "",
        modifier = Modifier.testTag("MENU_MORE")
    )
}
