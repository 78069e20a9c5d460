package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableState

/**
 * hiddenText is only used while flag is false; a null hiddenText always yields shownText.
 */
class ConditionalTextProvider(
    private val hiddenText: String?,
    private val shownText: String,
    private val flag: MutableState<Boolean>
) : () -> String {

    /**
     * Return the hidden text while the flag is false, otherwise the shown text.
     */
    override fun invoke(): String {
        // Copied to a local so the null check below smart-casts to String.
        val hidden = hiddenText
        return if (!flag.value && hidden != null) {
            hidden
        } else {
            shownText
        }
    }
}
