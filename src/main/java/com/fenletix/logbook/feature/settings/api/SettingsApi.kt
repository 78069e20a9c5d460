package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.Preferences
import com.fenletix.logbook.R

object SettingsApi {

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
    val settings = mutableMapOf<Int, MutableList<Pair<Int, (MutableState<Boolean>, Context, Preferences<String?>?, Preferences<*>?) -> Unit>>>()

    @JvmStatic
    fun addItemTo(category: Int, position: Int, composable: (MutableState<Boolean>, Context, Preferences<String?>?, Preferences<*>?) -> Unit) {
        // An unseen category gets an empty list on its first add. Positions are kept as given,
        // neither sorted nor deduplicated here.
        with(settings.getOrPut(category) { mutableListOf() }) {
            this.add(position to composable)
        }
    }
}
