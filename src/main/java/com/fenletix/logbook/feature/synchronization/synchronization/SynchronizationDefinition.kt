/*
 * Describes a synchronizable entity type: its model class, its last sync time, and its pull, push
 * and synchronize operations.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import java.util.Date
import kotlin.reflect.KClass

interface SynchronizationDefinition<Entity : Any> {

	val lastSynchronizationTimestamp: Date

	val model: KClass<Entity>

	fun pull(): Any

	fun push(): Any

	fun synchronize(): Any

}
