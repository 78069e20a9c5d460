/*
 * Opens the settings screen through SettingsScenario, checks that a Units summary is present, then
 * clicks the Expert mode switch and waits until the ExpertMode preference reads true.
 */
package com.fenletix.cash.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.logbook.feature.settings.SettingsScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun settingsMenuShowsTheRegisteredItemsAndTheExpertSwitchChangesTheSetting() {
        val main = SettingsScenario.open(compose)
        compose.onNodeWithTag("SUMMARY:Units", useUnmergedTree = true).assertExists()
        // The switch may sit below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithTag("SWITCH:Expert mode", useUnmergedTree = true).performScrollTo().performClick()
        // The preference changes after the click has been handled, so it is polled rather than
        // read once.
        compose.waitUntil(10_000) { CommonPreferences.ExpertMode.get(main) }
    }
}
