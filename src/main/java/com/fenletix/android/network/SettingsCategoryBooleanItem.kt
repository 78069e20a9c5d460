package com.fenletix.android.network

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.logbook.feature.settings.api.PreferenceSwitchView

/**
 * Switch row for the boolean preference stored under [id], false until switched on
 */
@Composable
fun SettingsCategoryBooleanItem(id: String, title: Int, description: Int) =
    PreferenceSwitchView(null, stringResource(title), stringResource(description), null, BooleanPreferences(id, false), null)
