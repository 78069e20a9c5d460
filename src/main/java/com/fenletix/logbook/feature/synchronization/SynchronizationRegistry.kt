/*
 * Keeps one process-wide, mutable, ordered list of synchronization registrations.
 */
package com.fenletix.logbook.feature.synchronization

object SynchronizationRegistry {
    val synchronizations = mutableListOf<SynchronizationRegistration<*>>()
}
