package com.fenletix.android.support.api

/**
 * A plugin with work to do during the application preparation.
 */
interface PluginPrepare {

    /**
     * Does the plugin's preparation work
     */
    suspend fun prepare()

    /**
     * Called by the preparation service, in parallel with the other plugins
     */
    suspend fun mainWork() = prepare()
}
