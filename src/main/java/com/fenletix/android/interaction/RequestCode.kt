/*
 * Shared atomic request-code counter, starting at 10000.
 */
package com.fenletix.android.interaction

import java.util.concurrent.atomic.AtomicInteger

object RequestCode {

    var index = AtomicInteger(10000)
}
