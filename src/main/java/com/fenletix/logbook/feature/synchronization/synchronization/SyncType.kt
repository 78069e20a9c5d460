/*
 * Declares four synchronization run kinds as a plain enum, with no fields or methods.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

/**
 * Kind of a synchronization run, passed to SynchronizationWorker by name under the input key
 * "type".
 */
enum class SyncType {
	FULL,
	RESYNC,
	PULL,
	PUSH
}
