package com.fenletix.logbook.feature.synchronization

import android.content.Context

/**
 * The dependencies callback is invoked anew each time, so its set may change between calls.
 */
data class SynchronizationRegistration(
        val definitionGetter: Function1<Context, Any>,
        val dependencies: Function0<Set<String>>,
        val cleanup: Function0<Unit>
)
