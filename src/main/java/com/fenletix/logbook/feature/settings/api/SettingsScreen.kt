/*
 * Builds the settings screen from the category and item registries in SettingsApi, and declares
 * its navigation route.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.R

/**
 * Shows every category of SettingsApi.categories that has items, ordered by the category's value,
 * and under it the category's items ordered by their position. Categories without items are left
 * out. The expert mode category has the expert mode switch as its header, and its items show only
 * while expert mode is on. All items share one MutableStatesStore.
 */
@Composable
fun ScreenContext.SettingsScreen() {
    val context = LocalContext.current
    // remember keeps one store across recompositions, so items keep their states while the screen
    // stays composed.
    val store = remember { MutableStatesStore() }
    // The preference is read only on first composition; after that only the switch's onChange
    // updates this state, which shows or hides the expert items.
    val inExpertMode = remember { mutableStateOf(CommonPreferences.ExpertMode.get(context)) }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("SETTINGS")) {
        // Entries sort by value, not key: categories with values 2 and 1 show the value-1 one
        // first. The key, a string resource id, gives the title.
        SettingsApi.categories.entries
            .sortedBy { it.value }
            .forEach { (category, _) ->
                val items = SettingsApi.settings[category].orEmpty().sortedBy { it.first }
                // The expert mode category always shows its switch, even when it has no items.
                if (category == R.string.preferences_expert_mode_title) {
                    PreferenceSwitchView(null, stringResource(category),
                                         stringResource(R.string.preferences_expert_mode_summary),
                                         pref = CommonPreferences.ExpertMode,
                                         onChange = { inExpertMode.value = it })
                    // Turning the switch off takes the expert items out of the composition.
                    if (inExpertMode.value) items.forEach { (_, item) -> item(store) }
                } else if (items.isNotEmpty()) {
                    // Other headers appear only when their category has items.
                    Text(stringResource(category),
                         style = MaterialTheme.typography.titleSmall,
                         color = MaterialTheme.colorScheme.primary,
                         modifier = Modifier.padding(start = 48.dp, top = 16.dp, bottom = 4.dp))
                    items.forEach { (_, item) -> item(store) }
                }
            }
    }
}

/** Route of the settings screen. */
@kotlinx.serialization.Serializable
object SettingsReference
