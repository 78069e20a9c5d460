/*
 * Increments a Long by one, as a reusable function object.
 */
package com.fenletix.android.persistence

/**
 * Returns its argument plus one; Long.MAX_VALUE wraps to Long.MIN_VALUE.
 */
class BackupNumberIncrement : (Long) -> Long {
	override fun invoke(number: Long): Long = number.inc()
}
