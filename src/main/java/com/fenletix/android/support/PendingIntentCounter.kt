/*
 * Process-wide mutable int starting at 1, exposed statically to Java.
 */
package com.fenletix.android.support

object PendingIntentCounter {
	@JvmStatic
	var next = 1
}
