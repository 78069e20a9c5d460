package com.fenletix.android.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.ui.compose.UiPreferences
import com.fenletix.android.ui.compose.theme.Theme
import com.fenletix.android.ui.compose.theme.ThemeViewModel
import com.fenletix.cash.AppStart
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * No settings item sets these preferences (nothing registers an Appearance item); the running app
 * follows them: the theme view model that decides light or dark, and the screen kept on.
 */
@RunWith(RobolectricTestRunner::class)
class SelectedThemeAndKeepScreenOnChangeTheRunningAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun selectedThemeAndKeepScreenOnFollowTheirPreferencesWhileTheAppRuns() {
        UiPreferences.SelectedTheme.set(ApplicationProvider.getApplicationContext(), Theme.DARK)
        val main = AppStart.launch(compose)
        val theme = ViewModelProvider(main)[ThemeViewModel::class.java].theme
        AppStart.waitFor { theme.value.takeIf { it == Theme.DARK } }
        UiPreferences.SelectedTheme.set(main, Theme.LIGHT)
        AppStart.waitFor { theme.value.takeIf { it == Theme.LIGHT } }

        fun View.anyKeepsScreenOn(): Boolean =
            keepScreenOn || (this is ViewGroup && (0 until childCount).any { getChildAt(it).anyKeepsScreenOn() })
        UiPreferences.ScreenAlwaysOn.set(main, true)
        compose.waitUntil(10_000) { main.window.decorView.anyKeepsScreenOn() }
        UiPreferences.ScreenAlwaysOn.set(main, false)
        compose.waitUntil(10_000) { !main.window.decorView.anyKeepsScreenOn() }
    }
}
