/*
 * Parses and rewrites the newline-separated, pipe-delimited strings a BoardCash stores for
 * exchange rates and expenses, exposing them as typed properties plus JVM-named functions for Java
 * callers. getCurrencies builds on both parsed views to order currency codes for display. Each
 * getter reparses the raw string on every read, and each setter replaces the whole string.
 */
package com.fenletix.android.feature.cash.realm

import android.content.Context
import com.fenletix.android.feature.cash.BoardCashPreferences.Currency
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.toUuidOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Each "key|rate" line becomes one entry. Lines without a pipe are dropped, an unreadable rate
 * becomes 1, and rates round to four places, so "A|1.23456" gives 1.2346. With duplicate keys, the
 * last line wins.
 */
var BoardCash.parsedExchangeRates: Map<String, BigDecimal>
	get() = exchangeRates
		?.takeIf { it.isNotBlank() }
		?.split("[\\n\\r]+".toRegex())
		?.mapNotNull {
			it.split("\\|".toRegex(), 2)
				.takeIf { it.size == 2 }
				?.let { it[0] to (it[1].toBigDecimalOrNull() ?: BigDecimal(1)).setScale(4, RoundingMode.HALF_UP) }
		}?.toMap()
		?: emptyMap()
	set(value) {
		// Writes the same "key|value" lines the getter splits, keeping each BigDecimal's scale as
		// stored.
		exchangeRates = value.map { (key, value) -> "$key|$value" }
			.joinToString("\n") { it }
	}

/**
 * The distinct JVM names avoid clashing with the property's own generated getter and setter
 * signatures.
 */
@JvmName("parsedExchangeRatesOf")
fun BoardCash.getParsedExchangeRates(): Map<String, BigDecimal> = parsedExchangeRates

@JvmName("parsedExchangeRatesTo")
fun BoardCash.setParsedExchangeRates(value: Map<String, BigDecimal>) {
	parsedExchangeRates = value
}

/** Known currencies ordered: board currency, currencies used in expenses, default, EUR, USD, then the rest. */
suspend fun BoardCash.getCurrencies(context: Context) = withContext(Dispatchers.IO) {
	// The set holds only the default plus rate-key prefixes, so the board currency and expense
	// currencies appear only if already among these.
	val defaultCurrency = Currency.get(context)
	(setOf(defaultCurrency) +
		parsedExchangeRates
			.toList()
			.map { it.first.substring(0..2) }
			.distinct())
		.sortedBy {
			when {
				it == this@getCurrencies.currency -> "0"
				// parsedExpenses is parsed again for every comparison.
				it in parsedExpenses.mapNotNull { it.currency } -> "1$it"
				it == defaultCurrency -> "2"
				it == "EUR" -> "3"
				it == "USD" -> "4"
				else -> it
			}
		}
}

/**
 * Lines starting "v2" need exactly 11 fields. Other lines need exactly 9. A line with any other
 * count is dropped. Unreadable timestamps fall back to the current time and time-zone offset.
 */
var BoardCash.parsedExpenses: List<Expense>
	get() = expenses
		?.takeIf { it.isNotBlank() }
		?.split("[\\n\\r]+".toRegex())
		?.mapNotNull {
			val parts = it.split("\\|".toRegex())
			if (parts.firstOrNull() == "v2") {
				parts.takeIf { it.size == 11 && it[0] == "v2" }
					?.let {
						// Payers are comma-separated "uuid/amount" pairs. An invalid uuid drops
						// the pair, and a missing or unreadable amount reads as 0.00.
						Expense(
							id = it[1],
							name = it[2],
							amount = (it[3].toBigDecimalOrNull() ?: 0.toBigDecimal())
								.setScale(2, RoundingMode.HALF_UP),
							currency = it[4],
							payedByPersonOriginId = it[5].takeUnless { it.isBlank() || it == "null" }
								?.let { it.toUuidOrNull() },
							payedForPersonOriginIds = it[6].takeUnless { it.isNullOrBlank() || it == "null" }
								?.split(",")
								?.map { it.split("/") }
								?.mapNotNull { values -> values.getOrNull(0)?.let { it to values.getOrNull(1) } }
								?.mapNotNull { (id, amount) ->
									id.toUuidOrNull()?.let { uuid -> uuid to (amount?.toBigDecimalOrNull() ?: 0.toBigDecimal()).setScale(2, RoundingMode.HALF_UP) }
								}
								?.toMutableSet(),
							createdAt = it[7].toLongOrNull() ?: System.currentTimeMillis(),
							createdAtOffset = it[8].toIntOrNull() ?: currentTimeZoneOffset(),
							split = Split.entries.firstOrNull { p -> p.name == it[9] }
								?: Split.EQUALLY,
							comment = it[10]
						)
					}
			} else {
				// The legacy layout shifts every field one place left and has no split column.
				parts
					.takeIf { it.size == 9 }
					?.let {
						Expense(
							id = it[0],
							name = it[1],
							amount = (it[2].toBigDecimalOrNull() ?: 0.toBigDecimal())
								.setScale(2, RoundingMode.HALF_UP),
							currency = it[3],
							payedByPersonOriginId = it[4].takeUnless { it.isBlank() || it == "null" }
								?.let { it.toUuidOrNull() },
							payedForPersonOriginIds = it[5].takeUnless { it.isNullOrBlank() || it == "null" }
								?.split(",")
								?.map { it.split("/") }
								?.mapNotNull { values -> values.getOrNull(0)?.let { it to values.getOrNull(1) } }
								?.mapNotNull { (id, amount) ->
									id.toUuidOrNull()?.let { uuid -> uuid to (amount?.toBigDecimalOrNull() ?: 0.toBigDecimal()).setScale(2, RoundingMode.HALF_UP) }
								},
							createdAt = it[6].toLongOrNull() ?: System.currentTimeMillis(),
							createdAtOffset = it[7].toIntOrNull() ?: currentTimeZoneOffset(),
							comment = it[8]
						)
					}
			}
		}
		.orEmpty()
	set(value) {
		// Each expense is written via toString, so it reads back only if that output matches one
		// of the layouts above.
		expenses = value.map {
			it.toString()
		}.joinToString("\n") { it }
	}

@JvmName("parsedExpensesOf")
fun BoardCash.getParsedExpenses(): List<Expense> = parsedExpenses

@JvmName("parsedExpensesTo")
fun BoardCash.setParsedExpenses(value: List<Expense>) {
	parsedExpenses = value
}
