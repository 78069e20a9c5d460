package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableState

class SelectedOptionLabel(
    private val options: List<Enum<*>>,
    private val format: String,
    private val labelAt: (Int, Enum<*>) -> String,
    private val selected: MutableState<Enum<*>>
) : () -> String {

    /**
     * Format the selected element of the current options list into the summary format.
     *
     * @return formatted summary text.
     */
    override fun invoke(): String {
        val option = selected.value
        // A selection missing from options maps to index 0 instead of -1.
        val index = options.indexOf(option)
            .let { if (it == -1) 0 else it }
        // The label still receives the selected value, not options[0].
        return String.format(format, labelAt(index, selected.value))
    }
}
