package com.fenletix.android.support

/**
 * A pair whose values can be changed.
 */
data class MutablePair<A, B>(var first: A, var second: B)
