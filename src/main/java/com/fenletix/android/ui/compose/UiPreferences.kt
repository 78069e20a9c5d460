package com.fenletix.android.ui.compose

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.ui.compose.theme.Theme

/**
 * Defaults apply until a value is stored: screen-on disabled, light theme.
 */
object UiPreferences {
	/** Preference to enable screen always on */
	object ScreenAlwaysOn : BooleanPreferences("screenAlwaysOn", false)

	/** Preference to store currently selected theme */
	object SelectedTheme : Preferences<Theme>("theme", Theme.LIGHT)
}
