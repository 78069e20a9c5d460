/*
 * Converts numbers to BigDecimal at a fixed scale, rounding half up by default.
 */
package com.fenletix.android.support

import java.math.BigDecimal
import java.math.RoundingMode

fun Int.toBigDecimal(scale: Int, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal =
	BigDecimal.valueOf(this.toLong()).setScale(scale, roundingMode)

/**
 * Going through toString means 0.1 stays 0.1 instead of becoming its exact binary value.
 */
fun Double.toBigDecimal(scale: Int, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal =
	BigDecimal(this.toString()).setScale(scale, roundingMode)
