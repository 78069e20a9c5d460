/*
 * Flips the large-data-without-Wi-Fi switch in settings on and then off, and reads the boolean
 * preference stored under the activity's key after each click.
 */
package com.fenletix.logbook.feature.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.cash.MainActivity
import com.fenletix.cash.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsLargeDataWithoutWifiSwitchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun switchTurnsTheLargeDataPreferenceOnAndOff() {
        val main = SettingsScenario.open(compose)
        // Built with the activity's key and a default of false, so the first click has to store
        // true for the wait to pass.
        val preference = BooleanPreferences(MainActivity.PREFERENCE_LARGE_DATA_WITHOUT_WIFI, false)
        val switch = compose.onNodeWithTag("SWITCH:${main.getString(R.string.preferences_title_large_data_without_wifi)}", true)
        switch.performScrollTo().performClick()
        compose.waitUntil(10_000) { preference.get(main) }
        switch.performClick()
        // The second click must store false again.
        compose.waitUntil(10_000) { !preference.get(main) }
    }
}
