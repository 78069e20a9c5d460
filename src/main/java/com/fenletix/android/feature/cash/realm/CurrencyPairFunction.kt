/*
 * Maps a value to both hyphenated pairings with the board's currency, in either order.
 */
package com.fenletix.android.feature.cash.realm

@Suppress("unused")
class CurrencyPairFunction(private val cash: BoardCash) :
	(String) -> Iterable<String?> {
	override fun invoke(currencyPair: String): Iterable<String?> = listOf(
		"$currencyPair-${cash.currency}",
		"${cash.currency}-$currencyPair"
	)
}
