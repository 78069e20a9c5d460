/*
 * Saves one entry of an option list into a preference when invoked from a coroutine, picking the
 * entry by index.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context

import com.fenletix.android.preferences.Preferences

class PreferenceOptionsSelectObject(private val preference: Preferences<Any>,
                                    private val context: Context,
                                    private val options: List<Any>,
                                    private val selected: Int) {

    suspend operator fun invoke() {
        // selected must lie in 0 until options.size, or the list lookup throws.
        preference.set(context, options[selected])
    }
}
