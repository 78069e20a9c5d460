package com.fenletix.android.ui.compose.main

import androidx.annotation.StringRes
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.Badge
import kotlinx.coroutines.launch

/**
 * Takes the screen context as state so the item can reach drawerState. The item is never
 * drawn as selected, and the badge slot is filled only when badge is non-null.
 */
@Composable
fun DrawerItem(
        state: ScreenContext,
        icon: ImageVector,
        @StringRes label: Int,
        badge: String? = null,
        onSelected: () -> Unit) {
    // This scope belongs to the composition. If the item leaves it, a pending close and the action
    // are cancelled.
    val scope = rememberCoroutineScope()
    NavigationDrawerItem(
            modifier = Modifier,
            label = { Text(text = stringResource(label)) },
            selected = false,
            // Closes the drawer before running the item's action
            onClick = remember(scope, state, onSelected) {
                {
                    scope.launch {
                        // close() suspends until the drawer has finished animating shut, so
                        // onClick always runs on a closed drawer.
                        state.drawerState?.close()
                        onSelected()
                    }
                }
            },
            icon = { Icon(icon, contentDescription = stringResource(label)) },
            badge = badge?.let { { Badge(it) } },
            colors = NavigationDrawerItemDefaults.colors(
                    unselectedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                    unselectedIconColor = contentColorFor(MaterialTheme.colorScheme.secondaryContainer),
                    unselectedTextColor = contentColorFor(MaterialTheme.colorScheme.secondaryContainer)))
}
