package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableState

import com.fenletix.android.preferences.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionSelectionHandler(
    private val options: List<Enum<*>>,
    private val scope: CoroutineScope,
    private val onChanged: (Enum<*>) -> Unit,
    private val selected: MutableState<Enum<*>>,
    private val preferences: Preferences<Enum<*>>,
    private val context: Context
) : (Int) -> Unit {

    /**
     * Select the option by index, persist it when a Preferences instance exists and notify the caller.
     *
     * @param selectedIndex 0-based index of the selected option.
     */
    override fun invoke(selectedIndex: Int) {
        // Looked up first, so an invalid index throws before any state changes.
        val option = options[selectedIndex]
        selected.value = option
        // Saved on IO without waiting; onChanged may run before the write completes.
        scope.launch(Dispatchers.IO) { preferences?.saveOptionSelection(context, options, selectedIndex) }
        onChanged.invoke(selected.value)
    }
}
