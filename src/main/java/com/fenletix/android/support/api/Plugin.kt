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
     * Registers itself to the plugin registry
     */
    fun register() {
        // Registration is explicit; implementing Plugin alone does not add an instance to the
        // registry.
        AppRegistry.pluginRegistry.add(this)
    }
}
