/*
 * Wraps a null check as a no-argument function; zero or empty values still give true.
 */
package com.fenletix.android.ui.compose.lists

/**
 * The value is captured when the lambda is built, so later changes elsewhere are not seen.
 */
internal class HasValue(private val value: Any?) : () -> Boolean {
    override fun invoke(): Boolean = value != null
}
