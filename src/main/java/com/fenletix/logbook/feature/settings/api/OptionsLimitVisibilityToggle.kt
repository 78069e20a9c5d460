package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableState

/**
 * Unlike the fixed version, the caller supplies the limit.
 */
class OptionsLimitVisibilityToggle(
    private val options: List<*>,
    private val limit: Int,
    private val shortVisible: MutableState<Boolean>,
    private val longVisible: MutableState<Boolean>
) : () -> Unit {

    /**
     * Show the compact or the expanded list state according to the option count and limit.
     */
    override fun invoke() {
        // A count equal to limit still uses the compact state; for example, limit 5 with 5
        // options.
        if (options.size <= limit) {
            shortVisible.value = true
        } else {
            longVisible.value = true
        }
    }
}
