/*
 * Settings rows for the units group, each a composable lambda that takes the settings state store.
 * The preset row reads the selected preset through rememberSelectedUnitsState and shows a summary
 * of the units now in effect, read back from Units. When the user picks a preset, the row both
 * saves it and writes the shared state. Every per-unit row reads that same state and renders only
 * while it equals CUSTOM. Choosing any other preset therefore removes those rows from composition
 * at once, and choosing CUSTOM brings them back.
 */
package com.fenletix.android.units

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore
import com.fenletix.logbook.feature.settings.api.PreferenceOptionsView

/**
 * Preset selector for the whole units group. Choosing a preset writes the shared selected-units
 * state that gates the per-unit options below.
 */
val unitPresetItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        val selectedUnitsState = rememberSelectedUnitsState(store, context)
        val summary by remember(selectedUnitsState.value) {
            // Keyed on the selected preset, so the summary is rebuilt whenever the preset changes.
            derivedStateOf {
                // Argument order must match the placeholders in the summary string: area, nautical
                // distance, small distance, length, then speed.
                context.getString(R.string.preferences_units_summary,
                    Units.Area.unit(context),
                    Units.DistanceNautical.unit(context),
                    Units.DistanceSmall.unit(context),
                    Units.Length.unit(context),
                    Units.SpeedNautical.unit(context))
            }
        }

        PreferenceOptionsView(
            icon = Icons.Filled.Assessment,
            title = stringResource(R.string.preferences_units_title),
            summary = summary,
            preference = UnitPreferences.Selected,
            options = UnitPresets.entries,
            getOptionLabel = remember(context) {
                {
                    // This when has no else branch, so it must name every UnitPresets entry. A new
                    // preset will not compile until it gets a label here.
                    when (it) {
                        // Preset labels come from their own units_items strings, not from the unit
                        // resources used by the other rows.
                        UnitPresets.NAUTICAL_METRIC -> context.getString(R.string.units_items_nautical_metric)
                        UnitPresets.NAUTICAL_IMPERIAL -> context.getString(R.string.units_items_nautical_imperial)
                        UnitPresets.METRIC -> context.getString(R.string.units_items_metric)
                        UnitPresets.IMPERIAL -> context.getString(R.string.units_items_imperial)
                        UnitPresets.CUSTOM -> context.getString(R.string.units_items_custom)
                    }
                }
            },
            optionsColumns = Int.MAX_VALUE,
            // The picker saves the preset off the main thread; it is saved here too, so the
            // summary rebuilt for the new preset already reads the preset's units.
            setValue = remember(selectedUnitsState) { { UnitPreferences.Selected.set(context, it); selectedUnitsState.value = it } }
        )
    }

// Individual units are only editable with the custom preset selected.
val areaUnitItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        if (rememberSelectedUnitsState(store, context).value == UnitPresets.CUSTOM) {
            // This row passes no setValue, so saving is left to PreferenceOptionsView's own
            // handling of UnitPreferences.Area. With METRIC selected, for example, none of this
            // composes and the area preference can't be edited here.
            PreferenceOptionsView(
                preference = UnitPreferences.Area,
                title = stringResource(R.string.preferences_area_unit_title),
                options = listOf(AreaUnit.SQUARE_METER, AreaUnit.SQUARE_FOOT, AreaUnit.SQUARE_INCH),
                getOptionLabel = remember(context) {
                    {
                        // SQUARE_YARD is not in the options list, but this when must still cover
                        // every AreaUnit entry.
                        when (it) {
                            // The labels reuse the resource ids that the AreaUnit entries hold as
                            // unitId, so the picker text matches each unit's own label.
                            AreaUnit.SQUARE_METER -> context.getString(R.string.area_unit_sq_m)
                            AreaUnit.SQUARE_FOOT -> context.getString(R.string.area_unit_sq_ft)
                            AreaUnit.SQUARE_INCH -> context.getString(R.string.area_unit_sq_in)
                            AreaUnit.SQUARE_YARD -> context.getString(R.string.area_unit_sq_yd)
                        }
                    }
                },
                optionsColumns = Int.MAX_VALUE
            )
        }
    }

/**
 * Shown only while the custom preset is selected, like the area option.
 */
val distanceUnitItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        if (rememberSelectedUnitsState(store, context).value == UnitPresets.CUSTOM) {
            // No optionsColumns is passed here, so this view uses PreferenceOptionsView's default
            // layout, unlike the other unit pickers.
            PreferenceOptionsView(
                preference = UnitPreferences.Distance,
                title = stringResource(R.string.preferences_distance_unit_title),
                options = listOf(LengthUnit.NAUTICAL_MILE,
                    LengthUnit.KILOMETER,
                    LengthUnit.MILE),
                getOptionLabel = remember(context) { { context.getString(it.getTitleId()) } }
            )
        }
    }

/**
 * Shown only while the custom preset is selected. It offers only metre and foot for small
 * distances.
 */
val distanceSmallUnitItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        if (rememberSelectedUnitsState(store, context).value == UnitPresets.CUSTOM) {
            // METER and FOOT are the only small-distance units that any preset sets, so every
            // preset's choice is offered here too.
            PreferenceOptionsView(
                preference = UnitPreferences.DistanceSmall,
                title = stringResource(R.string.preferences_distance_small_unit_title),
                options = listOf(LengthUnit.METER, LengthUnit.FOOT),
                getOptionLabel = remember(context) { { context.getString(it.getTitleId()) } },
                optionsColumns = Int.MAX_VALUE
            )
        }
    }

/**
 * Shown only while the custom preset is selected.
 */
val lengthUnitItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        if (rememberSelectedUnitsState(store, context).value == UnitPresets.CUSTOM) {
            // METER and FOOT match the presets' length units; CENTIMETER and INCH can only be
            // chosen through CUSTOM.
            PreferenceOptionsView(
                preference = UnitPreferences.Length,
                title = stringResource(R.string.preferences_length_unit_title),
                options = listOf(LengthUnit.METER,
                    LengthUnit.CENTIMETER,
                    LengthUnit.FOOT,
                    LengthUnit.INCH),
                getOptionLabel = remember(context) { { context.getString(it.getTitleId()) } },
                optionsColumns = Int.MAX_VALUE
            )
        }
    }

/**
 * Shown only while the custom preset is selected.
 */
val speedUnitItem: @Composable ScreenContext.(MutableStatesStore) -> Unit =
    { store ->
        val context = LocalContext.current
        if (rememberSelectedUnitsState(store, context).value == UnitPresets.CUSTOM) {
            // These three options include every speed unit that a preset sets. The distance rows
            // build labels with getTitleId, but this row maps each entry with a when.
            PreferenceOptionsView(
                preference = UnitPreferences.Speed,
                title = stringResource(R.string.preferences_speed_unit_title),
                options = listOf(SpeedUnit.KNOTS,
                    SpeedUnit.KILOMETER_PER_HOUR,
                    SpeedUnit.MILES_PER_HOUR),
                getOptionLabel = remember(context) {
                    {
                        when (it) {
                            // Each label matches the resource that the SpeedUnit entry holds as
                            // unitId.
                            SpeedUnit.KNOTS -> context.getString(R.string.speed_unit_kn)
                            SpeedUnit.KILOMETER_PER_HOUR -> context.getString(R.string.speed_unit_kmh)
                            SpeedUnit.MILES_PER_HOUR -> context.getString(R.string.speed_unit_mph)
                            // METER_PER_SECOND is not in the options list, but this when must
                            // still cover every SpeedUnit entry.
                            SpeedUnit.METER_PER_SECOND -> context.getString(R.string.speed_unit_mps)
                        }
                    }
                },
                optionsColumns = Int.MAX_VALUE
            )
        }
    }
