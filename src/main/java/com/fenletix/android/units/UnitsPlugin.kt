/*
 * Adds a units category to the settings screen and fills it with unit pickers, all from the
 * constructor, so registration happens once per instance as soon as it is built. Each row is a
 * composable lambda handed to SettingsApi under the same category id, with a number that places it
 * among the others. The distance and speed rows are rebuilt whenever the selected units state
 * changes, so a preset choice shows up in them. The Plugin hooks add nothing beyond that.
 */
package com.fenletix.android.units

import android.content.Context
import androidx.compose.runtime.key
import androidx.compose.ui.res.stringResource
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.settings.api.PreferenceOptionsView
import com.fenletix.logbook.feature.settings.api.SettingsApi

/**
 * # Units Plugin
 *
 */
class UnitsPlugin(private val context: Context) : Plugin {

	init {
		// The category and every row below share this one string resource id, which is the link
		// between them.
		SettingsApi.categories[R.string.preferences_category_accuracy_intervals_units] = 30

		// The preset picker and the pickers that only show with the custom preset (area, small
		// distance, length). Distance and speed have their own items below.
		SettingsApi.addItemTo(R.string.preferences_category_accuracy_intervals_units, 280, unitPresetItem)
		// Area sits at 290, before distance at 300, while small distance and length take 301 and
		// 302, so they come right after distance and before speed at 310.
		SettingsApi.addItemTo(R.string.preferences_category_accuracy_intervals_units, 290, areaUnitItem)
		SettingsApi.addItemTo(R.string.preferences_category_accuracy_intervals_units, 301, distanceSmallUnitItem)
		SettingsApi.addItemTo(R.string.preferences_category_accuracy_intervals_units, 302, lengthUnitItem)

		// The lambda's parameter is passed straight to rememberSelectedUnitsState together with
		// the captured context.
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			300,
			{
				val title = stringResource(R.string.preferences_distance_unit_title)
				// Option labels are resolved through the captured context rather than the
				// composition.
				// A preset writes this unit too: the row starts anew with each preset, so it shows it
				key(rememberSelectedUnitsState(it, context).value) {
				// An unbounded maxLines lets long unit labels wrap instead of being cut off. The
				// same setting is used by every row here.
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Distance,
					values = DistanceUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
				}
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			310,
			{
				val title = stringResource(R.string.preferences_speed_unit_title)
				// A preset writes this unit too: the row starts anew with each preset, so it shows it
				key(rememberSelectedUnitsState(it, context).value) {
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Speed,
					values = SpeedUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
				}
			})
		// From altitude on, the rows have no key wrapper, so a preset change does not rebuild
		// them.
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			320,
			{
				val title = stringResource(R.string.preferences_altitude_unit_title)
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Altitude,
					values = AltitudeUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			330,
			{
				val title = stringResource(R.string.preferences_depth_unit_title)
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Depth,
					values = DepthUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			340,
			{
				val title = stringResource(R.string.preferences_volume_unit_title)
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Volume,
					values = VolumeUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			350,
			{
				val title = stringResource(R.string.preferences_pressure_unit_title)
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Pressure,
					values = PressureUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			360,
			{
				val title = stringResource(R.string.preferences_price_unit_title)
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Price,
					values = PriceUnit.entries,
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
		SettingsApi.addItemTo(
			R.string.preferences_category_accuracy_intervals_units,
			370,
			{
				val title = stringResource(R.string.preferences_temperature_unit_title)
				// Only Celsius and Fahrenheit are offered
				PreferenceOptionsView(
					title = title,
					key = UnitPreferences.Temperature,
					values = listOf(
						TemperatureUnit.CELSIUS,
						TemperatureUnit.FAHRENHEIT,
					),
					textValueResource = { context.getString(it.stringResourceId) },
					maxLines = Int.MAX_VALUE,
				)
			})
	}

	/**
	 * Only calls the Plugin default; all settings were already added in init.
	 */
	override fun register() {
		super.register()
	}

	/**
	 * Empty: the category and items added in init stay in SettingsApi.
	 */
	override suspend fun cleanup() {
	}
}
