/*
 * Helpers that write settings choices to preferences; saveOptionSelection throws
 * IndexOutOfBoundsException when index is outside options.
 */
package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stores the chosen index itself.
 */
fun Preferences<Int>.saveOptionIndex(context: Context, index: Int) = set(context, index)

/**
 * Stores the option at index, not the index.
 */
fun <T : Any> Preferences<T>.saveOptionSelection(context: Context, options: List<T>, index: Int) =
    set(context, options[index])

/**
 * Stores the text the state holds when this runs.
 */
fun Preferences<String>.saveTextValue(context: Context, text: MutableState<String>) = set(context, text.value)

/**
 * The switch toggle of PreferenceSwitchView: the state changes first, the value is saved on IO
 * without waiting, then onChange is told.
 */
fun CoroutineScope.preferenceSwitchViewOnToggle(
    onChange: (Boolean) -> Unit,
    valueState: MutableState<Boolean>,
    preference: BooleanPreferences,
    context: Context,
    value: Boolean
) {
    valueState.value = value
    // The coroutine reads valueState.value when it runs, so after quick toggles each save writes
    // the latest state.
    launch(Dispatchers.IO) { preference.set(context, valueState.value) }
    // onChange does not wait for the save, so it can run before the value is stored.
    onChange(valueState.value)
}
