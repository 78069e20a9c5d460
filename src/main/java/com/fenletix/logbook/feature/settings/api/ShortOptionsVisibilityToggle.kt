package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableState

/**
 * The threshold is fixed at five options.
 */
class ShortOptionsVisibilityToggle(
    private val options: List<*>,
    private val compact: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    /**
     * Show the compact or the expanded list state according to the option count.
     */
    override fun invoke() {
        // Five or fewer options open the compact state; six or more open the expanded one.
        if (options.size <= 5) {
            compact.value = true
        } else {
            expanded.value = true
        }
    }
}
