/*
 * Offers two pairs of hooks. The preparation service calls awareWork and afterAwareWork, which by
 * default forward to the start and finish callbacks and ignore the scope. Plugins can override
 * either level.
 */
package com.fenletix.android.support.api

import kotlinx.coroutines.CoroutineScope

/**
 * A plugin that is told when the application preparation starts and finishes.
 */
interface PluginPreparationAware {

    suspend fun beforePreparationStarts()

    suspend fun afterPreparationFinishes()

    /**
     * Called by the preparation service before any other preparation
     */
    suspend fun awareWork(scope: CoroutineScope) = beforePreparationStarts()

    /**
     * Called by the preparation service after the plugins' main work
     */
    suspend fun afterAwareWork(scope: CoroutineScope) = afterPreparationFinishes()
}
