/*
 * Parses loose text into numbers: sanitize keeps a leading minus, the digits and one decimal
 * point, and then toNumberOrNull parses the cleaned text as the requested type.
 */
package com.fenletix.android.support

import java.math.BigDecimal
import java.math.BigInteger
import kotlin.reflect.KClass

fun String.sanitize(allowDecimals: Boolean): String {
	// Limit 2 splits only at the first separator, so "1.2,3" ends up as "1.23".
	val parts = split("[.,]".toRegex(), 2)
	val sanitized = parts.mapIndexed { index, part ->
		val sign = if (index == 0 && part.firstOrNull() == '-') "-" else ""
		sign + part.replace("[^0-9]".toRegex(), "")
	}
	return sanitized
		.filterIndexed { index, _ -> index == 0 || allowDecimals }
		.joinToString(".")
}

@Suppress("UNCHECKED_CAST")
fun <T : Number> String.toNumberOrNull(klass: KClass<T>): T? = when (klass) {
	// Parsed as Int first, so out-of-range values give null instead of a wrapped Byte.
	Byte::class -> sanitize(false).toIntOrNull()?.takeIf { it in Byte.MIN_VALUE..Byte.MAX_VALUE }?.toByte()
	Short::class -> sanitize(false).toIntOrNull()?.takeIf { it in Short.MIN_VALUE..Short.MAX_VALUE }?.toShort()
	Int::class -> sanitize(false).toIntOrNull()
	Long::class -> sanitize(false).toLongOrNull()
	Float::class -> sanitize(true).toFloatOrNull()
	Double::class -> sanitize(true).toDoubleOrNull()
	// Rejects "" and "-", which would make the BigInteger constructor throw.
	BigInteger::class -> sanitize(false).removePrefix("-")
		.takeIf { it.isNotEmpty() && it.all { c -> c in '0'..'9' } }
		?.let { BigInteger(sanitize(false), 10) }
	BigDecimal::class -> sanitize(true).toBigDecimalOrNull()
	else -> throw NotImplementedError("$klass not implemented!")
} as T?
