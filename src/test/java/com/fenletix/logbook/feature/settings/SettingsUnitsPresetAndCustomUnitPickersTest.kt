/*
 * Exercises the units preset and the per-unit pickers in settings. Picking Imperial writes each
 * unit preference and the Selected preset, and the preset and speed summaries show the matching
 * symbols. Picking Custom then makes the area unit's own picker available. Choosing its third
 * option stores square inch and leaves the other units as Imperial set them, which is checked
 * through the speed unit.
 */
package com.fenletix.logbook.feature.settings

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenletix.android.units.AreaUnit
import com.fenletix.android.units.LengthUnit
import com.fenletix.android.units.SpeedUnit
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.UnitPresets
import com.fenletix.cash.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class SettingsUnitsPresetAndCustomUnitPickersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun presetSetsTheUnitsAndTheCustomPresetOffersEachUnitsPicker() {
        val main = SettingsScenario.open(compose)
        val units = main.getString(R.string.preferences_units_title)
        // The preset picker is a radio dialog; Imperial writes its units and the summary names them
        SettingsScenario.row(compose, units)
        compose.onNodeWithTag("RADIO_SELECT_DIALOG").assertExists()
        compose.onNodeWithText(main.getString(R.string.units_items_imperial)).performClick()
        // Both waits pass only once the preset's writes have been stored.
        compose.waitUntil(10_000) { UnitPreferences.Speed.get(main) == SpeedUnit.MILES_PER_HOUR }
        compose.waitUntil(10_000) { UnitPreferences.Selected.get(main) == UnitPresets.IMPERIAL }
        // Expected in this order: area, distance, small distance, length.
        assertEquals(listOf(AreaUnit.SQUARE_FOOT, LengthUnit.MILE, LengthUnit.FOOT, LengthUnit.FOOT),
                     listOf(UnitPreferences.Area, UnitPreferences.Distance, UnitPreferences.DistanceSmall, UnitPreferences.Length).map { it.get(main) })
        // The symbols follow the resource's argument order: area, distance, small distance,
        // length, speed.
        val imperial = main.getString(R.string.preferences_units_summary, "ft²", "mi", "ft", "ft", "mph")
        compose.onNodeWithTag("SUMMARY:$units", true).assertTextEquals(imperial)
        compose.onNodeWithTag("SUMMARY:${main.getString(R.string.preferences_speed_unit_title)}", true).assertTextEquals("mph")

        // The custom preset keeps the units and shows the area unit's own picker
        val area = main.getString(R.string.preferences_area_unit_title)
        SettingsScenario.row(compose, units)
        compose.onNodeWithText(main.getString(R.string.units_items_custom)).performClick()
        SettingsScenario.row(compose, area)
        // OPTION_TEXT_2 is the third option and must read in² before it is clicked.
        compose.onNodeWithTag("OPTION_TEXT_2").assertTextEquals("in²").performClick()
        compose.waitUntil(10_000) { UnitPreferences.Area.get(main) == AreaUnit.SQUARE_INCH }
        compose.onNodeWithTag("SUMMARY:$area", true).assertTextEquals("in²")
        // Changing one unit leaves the preset at CUSTOM.
        compose.waitUntil(10_000) { UnitPreferences.Selected.get(main) == UnitPresets.CUSTOM }
        // Speed keeps Imperial's miles per hour, because picking Custom changed no units.
        assertEquals(SpeedUnit.MILES_PER_HOUR, UnitPreferences.Speed.get(main))
    }
}
