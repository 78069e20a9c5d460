package com.fenletix.logbook.feature.settings.api

/**
 * No-op text listener for callers that must supply a handler.
 */
class IgnoredTextCallback : (String) -> Unit {

    /**
     * Ignore the incoming text change.
     */
    override fun invoke(text: String) {}
}
