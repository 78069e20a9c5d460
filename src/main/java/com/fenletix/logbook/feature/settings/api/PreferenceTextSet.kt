/*
 * Saves the current text of an editable field into a String preference when invoked from a
 * coroutine.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.Preferences

class PreferenceTextSet(private val preference: Preferences<String>,
                        private val context: Context,
                        private val valueState: MutableState<String>) {

    suspend operator fun invoke() {
        // valueState is read at call time, so edits made after construction are what get saved.
        preference.set(context, valueState.value)
    }
}
