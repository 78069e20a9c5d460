/*
 * Parses text as a URI, then as a URL, giving null on any exception.
 */
package com.fenletix.android.support

import java.net.URI
import java.net.URL

fun String.toUrlOrNull(): URL? = try { URI(this).toURL() } catch (e: Exception) { null }
