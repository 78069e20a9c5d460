/*
 * Keeps a process-wide registry where features add composable settings items under a category's
 * string resource id. categories gives each category a number, and settings collects each
 * category's items with their positions.
 */
package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.Composable

import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.R

object SettingsApi {

    /**
     * Numbers run from 0 up to Int.MAX_VALUE, and other sits one below expert mode.
     */
    @JvmField
    val categories = mutableMapOf<Int, Int>(
        R.string.preferences_category_cloud to 0,
        R.string.preferences_category_appearance to 10,
        R.string.preferences_category_privacy to 50,
        R.string.preferences_category_savings to 60,
        R.string.preferences_category_other to Int.MAX_VALUE - 1,
        R.string.preferences_expert_mode_title to Int.MAX_VALUE
    )

    @JvmField
    val settings = mutableMapOf<Int, MutableList<Pair<Int, @Composable ScreenContext.(MutableStatesStore) -> Unit>>>()

    @JvmStatic
    fun addItemTo(category: Int, position: Int, composable: @Composable ScreenContext.(MutableStatesStore) -> Unit) {
        // getOrPut creates a category's list on first use. Positions are stored as given, not
        // sorted, and duplicates are kept.
        with(settings.getOrPut(category) { mutableListOf() }) {
            this.add(position to composable)
        }
    }
}
