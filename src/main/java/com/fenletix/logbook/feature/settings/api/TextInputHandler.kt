package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextInputHandler(
    private val transform: (String) -> String,
    private val scope: CoroutineScope,
    private val text: MutableState<String>,
    private val preferences: Preferences<String>,
    private val context: Context
) : (String) -> Unit {

    /**
     * Apply the transform to the incoming text value, store it and save it to the preferences.
     *
     * @param input changed value.
     */
    override fun invoke(input: String) {
        // The state holds the transformed text, not the raw input.
        text.value = transform(input)
        // Saved on IO without waiting; the save gets the state object, so it may see a later
        // value.
        scope.launch(Dispatchers.IO) { preferences?.saveTextValue(context, text) }
    }
}
