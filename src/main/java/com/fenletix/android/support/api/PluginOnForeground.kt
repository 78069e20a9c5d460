/*
 * Declares a single callback, with no arguments and no result, for foreground events.
 */
package com.fenletix.android.support.api

/**
 * A plugin that is told each time the main activity comes to the foreground.
 */
interface PluginOnForeground {
    fun onForeground()
}
