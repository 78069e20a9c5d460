/*
 * Writes a switch's Boolean state into a boolean preference when invoked from a coroutine.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.BooleanPreferences

class PreferenceSwitchOnToggle(private val preference: BooleanPreferences,
                               private val context: Context,
                               private val valueState: MutableState<Boolean>) {

    suspend operator fun invoke() {
        // The state is read when invoke runs, not at construction, so the switch must be flipped
        // before calling.
        preference.set(context, valueState.value)
    }
}
