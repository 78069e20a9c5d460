/*
 * Provides the activity root content, which renders MainView inside AppTheme.
 */
package com.fenletix.cash

import androidx.compose.runtime.Composable
import com.fenletix.logbook.theme.AppTheme

internal val mainViewContent: @Composable (() -> Unit) = {
	MainView()
}


internal val appThemeContent: @Composable (() -> Unit) = {
	AppTheme(false) {
		mainViewContent()
	}
}
