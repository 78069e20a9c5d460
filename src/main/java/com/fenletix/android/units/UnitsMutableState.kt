/*
 * Exposes the selected unit preset as Compose state kept in the settings store.
 */
package com.fenletix.android.units

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.fenletix.logbook.feature.settings.api.MutableStatesStore

/**
 * The preset stored in preferences is passed as the default for the selectedUnits entry.
 */
@Composable
fun rememberSelectedUnitsState(store: MutableStatesStore, context: Context): MutableState<UnitPresets> =
	store["selectedUnits", UnitPreferences.Selected.get(context)]
