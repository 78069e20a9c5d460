package com.fenletix.android.auth

import androidx.compose.runtime.Composable
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore

/**
 * Adapts the settings-button screen to the four-argument composable shape.
 */
val settingsButtonItem: @Composable ScreenContext.(MutableStatesStore) -> Unit = { store ->
        // The view model is left to its default, the one of the hosting activity.
        SettingsButton(this)
}
