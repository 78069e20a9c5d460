package com.fenletix.android.persistence

/**
 * Returns its argument plus one; Long.MAX_VALUE wraps to Long.MIN_VALUE.
 */
class PersistenceHelperIncrement : (Long) -> Long {
	override fun invoke(p: Long): Long = p.inc()
}
