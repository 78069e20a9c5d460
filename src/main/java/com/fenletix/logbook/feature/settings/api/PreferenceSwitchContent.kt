/*
 * Wraps a preference switch in two forms, each rendered by invoking the object from a composable.
 * One form forwards its display values, key, boolean store and change callback to
 * PreferenceSwitchView. The other draws a bare Material switch that is always disabled and reads
 * its checked state from a shared MutableState.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.fenletix.android.preferences.BooleanPreferences

import kotlinx.coroutines.CoroutineScope

class PreferenceSwitchContent(
    private val icon: ImageVector,
    private val title: String,
    private val summary: String,
    private val key: String,
    private val preferences: BooleanPreferences,
    private val onChange: (Boolean) -> Unit
) {

    /**
     * Render this preference switch.
     */
    @Composable
    operator fun invoke() {
        PreferenceSwitchView(
            icon = icon,
            title = title,
            summary = summary,
            key = key,
            preferences = preferences,
            onChange = onChange
        )
    }
}

/**
 * The caller owns valueState and this class only reads it, so whatever updates that state also
 * moves the switch.
 */
class DisabledPreferenceSwitchContent(private val title: String,
                                       private val scope: CoroutineScope,
                                       private val preference: BooleanPreferences,
                                       private val context: Context,
                                       private val onChange: (Boolean) -> Unit,
                                       private val valueState: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // The toggle handler is wired as for an enabled switch, but with enabled set to false the
        // Material switch takes no user toggles. The test tag includes the title so tests can
        // target one switch.
        Switch(
            modifier = Modifier.testTag("SWITCH:$title").padding(8.dp, 0.dp),
            checked = valueState.value,
            onCheckedChange = { scope.preferenceSwitchViewOnToggle(onChange, valueState, preference, context, it) },
            enabled = false
        )
    }
}
