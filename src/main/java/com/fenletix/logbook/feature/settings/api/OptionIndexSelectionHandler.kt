package com.fenletix.logbook.feature.settings.api

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.fenletix.android.preferences.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionIndexSelectionHandler(
    private val scope: CoroutineScope,
    private val onSelected: (Any?) -> Unit,
    private val options: List<Any>,
    private val index: MutableIntState,
    private val preferences: Preferences<Int>,
    private val context: Context
) : (Int) -> Unit {

    /**
     * Select the option by index, persist it when a Preferences instance exists and notify the caller.
     *
     * @param selectedIndex 0-based index of the selected option.
     */
    override fun invoke(selectedIndex: Int) {
        // The state changes first, so the summary updates at once.
        index.intValue = selectedIndex
        // Saved on IO without waiting; onSelected may run before the write completes.
        scope.launch(Dispatchers.IO) { preferences?.saveOptionIndex(context, selectedIndex) }
        // selectedIndex must be within options, or this throws after the state has changed.
        onSelected.invoke(options[selectedIndex])
    }
}
