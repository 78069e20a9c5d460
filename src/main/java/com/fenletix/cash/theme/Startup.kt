/*
 * Shows the startup screen by passing the cached logo, the app name string and the handwriting
 * font for both title and subtitle to StartupTemplate, together with the caller's progress and
 * message.
 */
package com.fenletix.cash.theme

import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.fenletix.android.splash_screen.StartupTemplate
import com.fenletix.cash.R

@Composable
fun Startup(progress: Float, message: String) {
	StartupTemplate(
			logo = Icons.Logo(),
			title = stringResource(id = R.string.app_name),
			titleStyle = { it.copy(fontFamily = FontHandwriting) },
			subtitleStyle = { it.copy(fontFamily = FontHandwriting) },
			progress = progress,
			message = message)
}
