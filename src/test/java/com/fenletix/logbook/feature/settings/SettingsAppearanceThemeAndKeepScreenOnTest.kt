/*
 * Opens settings, picks the dark theme and checks it in three places: ThemeViewModel's state, the
 * stored SelectedTheme preference and the window's status bar appearance. It then flips the
 * keep-screen-on switch twice. After each flip it checks KeepScreenAlwaysOnViewModel's state and
 * whether any view in the window's tree has keepScreenOn set.
 */
package com.fenletix.logbook.feature.settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.fenletix.android.ui.compose.UiPreferences
import com.fenletix.android.ui.compose.main.KeepScreenAlwaysOnViewModel
import com.fenletix.android.ui.compose.theme.Theme
import com.fenletix.android.ui.compose.theme.ThemeViewModel
import com.fenletix.cash.AppStart
import com.fenletix.cash.R
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Appearance settings: the theme picker sets the theme that the running app follows, and the switch keeps the screen on. */
@RunWith(RobolectricTestRunner::class)
class SettingsAppearanceThemeAndKeepScreenOnTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun themeIsPickedAndTheScreenIsKeptOn() {
        val main = SettingsScenario.open(compose)
        val theme = ViewModelProvider(main)[ThemeViewModel::class.java].theme
        SettingsScenario.row(compose, main.getString(R.string.preferences_theme_title))
        compose.onNodeWithText(main.getString(R.string.theme_dark)).performClick()
        // takeIf turns a value that does not match into null so waitFor keeps polling; the boolean
        // waits below use the same pattern.
        AppStart.waitFor { theme.value.takeIf { it == Theme.DARK } }
        compose.waitUntil(10_000) { UiPreferences.SelectedTheme.get(main) == Theme.DARK }
        // Light status bar icons on the dark theme's bar
        compose.waitForIdle()
        assertFalse(WindowCompat.getInsetsController(main.window, main.window.decorView).isAppearanceLightStatusBars)

        // True if this view or any of its descendants has keepScreenOn, searched depth-first.
        fun View.anyKeepsScreenOn(): Boolean =
            keepScreenOn || (this is ViewGroup && (0 until childCount).any { getChildAt(it).anyKeepsScreenOn() })
        // The tag is built from the switch row's title, and true searches the unmerged semantics
        // tree.
        val switch = compose.onNodeWithTag("SWITCH:${main.getString(R.string.preferences_screen_always_on_title)}", true)
        switch.performScrollTo().performClick()
        val keepOn = ViewModelProvider(main)[KeepScreenAlwaysOnViewModel::class.java].isAlwaysOn
        AppStart.waitFor { keepOn.value.takeIf { it } }
        compose.waitUntil(10_000) { main.window.decorView.anyKeepsScreenOn() }
        switch.performClick()
        // Negated so that takeIf gives a non-null value once the flag has turned off.
        AppStart.waitFor { (!keepOn.value).takeIf { it } }
        compose.waitUntil(10_000) { !main.window.decorView.anyKeepsScreenOn() }
    }
}
