package com.fenletix.logbook.feature.settings.api

/**
 * No-op option listener for callers that must supply a handler.
 */
class IgnoredEnumCallback : (Enum<*>) -> Unit {

    /**
     * Ignore the selected option.
     */
    override fun invoke(option: Enum<*>) {}
}
