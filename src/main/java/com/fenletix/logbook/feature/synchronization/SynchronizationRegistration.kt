package com.fenletix.logbook.feature.synchronization

import android.content.Context
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition

/**
 * The dependencies callback is invoked anew each time, so its set may change between calls.
 * Dependencies are the simple names of the models whose definitions must run first.
 */
data class SynchronizationRegistration<Entity : Any>(
        val definitionGetter: (Context) -> Any,
        val dependencies: () -> Set<String>,
        val cleanup: () -> Unit
) {
    /**
     * The registered extension; SynchronizationWorker casts it back to a registration.
     */
    val extension: Any get() = this

    @Suppress("UNCHECKED_CAST")
    fun definition(context: Context, persistenceHelper: PersistenceHelper) =
            definitionGetter(context) as SynchronizationDefinition<Entity>
}
