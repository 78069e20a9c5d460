package com.fenletix.android.support.api

import com.fenletix.android.support.AppRegistry

/**
 * Interface for general plugin objects.
 *
 * @see register
 */
interface Plugin {

    /**
     * Cleans up the plugin
     */
    suspend fun cleanup()

    /**
     * Runs in the "cleanup" step at the end of every preparation
     */
    suspend fun pluginWork() = cleanup()

    /**
     * Registers itself to the plugin registry
     */
    fun register() {
        // Registration is explicit; implementing Plugin alone does not add an instance to the
        // registry.
        AppRegistry.pluginRegistry.add(this)
    }
}
