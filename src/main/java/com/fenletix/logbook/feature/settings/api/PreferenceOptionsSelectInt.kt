/*
 * Holds a fixed Int choice and writes it into an Int preference only when the suspend invoke runs
 * inside a coroutine.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context

import com.fenletix.android.preferences.Preferences

class PreferenceOptionsSelectInt(private val preference: Preferences<Int>,
                                 private val context: Context,
                                 private val selected: Int) {

    suspend operator fun invoke() {
        preference.set(context, selected)
    }
}
