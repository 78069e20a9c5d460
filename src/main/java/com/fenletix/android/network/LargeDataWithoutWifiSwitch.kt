/*
 * Shows a settings row with a Wi-Fi icon, a localized title and a localized summary. Its switch is
 * bound to the NetworkPreference.LargeDataWithoutWifi key.
 */
package com.fenletix.android.network

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NetworkWifi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore
import com.fenletix.logbook.feature.settings.api.PreferenceSwitchView

/**
 * The lambda runs with ScreenContext as its receiver and is given a MutableStatesStore, but the
 * preference key is fixed here.
 */
val largeDataWithoutWifiSwitch: @Composable ScreenContext.(MutableStatesStore) -> Unit = {
  PreferenceSwitchView(
    Icons.Filled.NetworkWifi, stringResource(R.string.preferences_large_data_without_wifi_title),
    stringResource(R.string.preferences_large_data_without_wifi_summary), null,
    NetworkPreference.LargeDataWithoutWifi, null)
}
