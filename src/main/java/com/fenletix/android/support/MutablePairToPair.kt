/*
 * Copies a MutablePair's first and second values into an immutable Pair.
 */
package com.fenletix.android.support

object MutablePairToPair : (MutablePair<out Any, out Any>) -> Pair<Any, Any> {
    override fun invoke(pair: MutablePair<out Any, out Any>) = Pair(pair.first, pair.second)
}
