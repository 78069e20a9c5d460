/*
 * Builds the main view's drawer button. It is an IconButton that shows the launcher icon at 24dp,
 * carries a test tag, and opens or closes the screen context's drawer.
 */
package com.fenletix.cash

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlinx.coroutines.launch

internal val mainViewDrawerIcon: @Composable () -> Unit = {
	Icon(
		painter = painterResource(id = R.drawable.ic_launcher_simple),
		contentDescription = stringResource(id = R.string.app_name),
		modifier = Modifier.size(24.dp)
	)
}


@Composable
internal fun mainViewDrawerButton(context: ScreenContext) {
	IconButton(
		onClick = {
			// Toggles the navigation drawer
			if (context.drawerState?.isOpen == true) {
				// DrawerState open and close are suspend calls, so each one is launched in the
				// context's coroutine scope instead of running in the click handler.
				context.coroutineScope.launch { context.drawerState?.close() }
			} else {
				// A null drawerState counts as not open, so this branch runs and the safe call
				// does nothing.
				context.coroutineScope.launch { context.drawerState?.open() }
			}
		},
		content = mainViewDrawerIcon,
		modifier = Modifier.testTag("DRAWER_MENU_BUTTON")
	)
}
