package com.fenletix.logbook.feature.help

import kotlinx.serialization.Serializable

/**
 * Reference to a help HTML page.
 *
 * @property url The URL or identifier of the page to display.
 */
@Serializable
data class HtmlPageReference(val url: String)
