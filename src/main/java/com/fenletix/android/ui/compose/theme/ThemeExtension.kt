/*
 * Provides premium color families for light and dark themes, a dark-theme check driven by the
 * saved theme choice, and a context override that forces night mode from that choice. The premium
 * property calls isApplicationInDarkTheme. In inspection mode that check reads the configuration;
 * otherwise it collects the selected theme from a Hilt-provided ThemeViewModel.
 */
package com.fenletix.android.ui.compose.theme

import android.content.Context
import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.UiPreferences

private val fontFamily: FontFamily = FontFamily(Font(R.font.digital))

val premiumLight = Color(0xFFB80049)
val onPremiumLight = Color(0xFFFFFFFF)
val premiumContainerLight = Color(0xFFE2165F)
val onPremiumContainerLight = Color(0xFFFFFBFF)

val premiumDark = Color(0xFFFFB2BE)
val onPremiumDark = Color(0xFF660025)
val premiumContainerDark = Color(0xFFFF4E7C)
val onPremiumContainerDark = Color(0xFF200007)

@Suppress("UNUSED")
fun Context.createLightDarkThemeContext(): Context {
	val selectedTheme = UiPreferences.SelectedTheme.get(this)
	val configuration = Configuration(resources?.configuration)
	// DEFAULT maps to null, so the context is returned unchanged and keeps following the system
	// setting.
	val uiMode = when (selectedTheme) {
		Theme.DEFAULT -> null
		Theme.LIGHT -> Configuration.UI_MODE_NIGHT_NO
		Theme.DARK -> Configuration.UI_MODE_NIGHT_YES
	}
	return if (uiMode == null) {
		this
	} else {
		// Clearing the night bits with the inverted mask before OR-ing in the new value leaves the
		// other uiMode fields, such as the UI type, intact.
		configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode
		createConfigurationContext(configuration)!!
	}
}

val ColorScheme.premium: ColorFamily
	@Composable
	get() = if (isApplicationInDarkTheme()) {
		ColorFamily(premiumDark, onPremiumDark, premiumContainerDark, onPremiumContainerDark)
	} else {
		ColorFamily(premiumLight, onPremiumLight, premiumContainerLight, onPremiumContainerLight)
	}

/**
 * Function form of [premium]; its JVM name differs from the property's getter.
 */
@JvmName("premiumColorFamily")
@Composable
fun ColorScheme.getPremium(): ColorFamily = premium

@Composable
fun isApplicationInDarkTheme(): Boolean = if (LocalInspectionMode.current) {
	(LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
} else {
	hiltViewModel<ThemeViewModel>().let { viewModel ->
		val selectedTheme by viewModel.theme.collectAsState()
		when (selectedTheme) {
			Theme.LIGHT -> false
			Theme.DARK -> true
			// DEFAULT follows the system night mode taken from the current configuration.
			Theme.DEFAULT -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
		}
	}
}
