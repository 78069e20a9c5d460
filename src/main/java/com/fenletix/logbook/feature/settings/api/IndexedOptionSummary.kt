package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableIntState

/**
 * An index of -1 or past the end uses the first option; with no options, null is formatted.
 */
class IndexedOptionSummary(
    private val format: String,
    private val options: List<String>,
    private val index: MutableIntState
) : () -> String {

    /**
     * Format the option at the current index (or the first option) into the summary format.
     *
     * @return formatted summary text.
     */
    override fun invoke(): String = String.format(format, options.getOrNull(index.intValue) ?: options.firstOrNull())
}
