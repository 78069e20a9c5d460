package com.fenletix.logbook.feature.settings.api

/**
 * Passes text through unchanged, for handlers that require a transform.
 */
class IdentityTextTransform : (String) -> String {

    /**
     * Return the text unchanged.
     *
     * @return the original text.
     */
    override fun invoke(text: String): String = text
}
