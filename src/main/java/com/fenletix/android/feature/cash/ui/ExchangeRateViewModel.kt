/*
 * Turns a stored cash board into a list of exchange conversions for display, and writes edited
 * rates back. initialize watches the board in Realm and puts a detached copy into a state flow.
 * The init collector rebuilds the visible rate list from each copy, and save merges edits into
 * that same copy before storing it. getDefaultRatesFor is separate: it reads the default rate
 * table for one pair in both directions.
 */
package com.fenletix.android.feature.cash.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.model.ExchangeConversion
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.fetchExchangeRates
import com.fenletix.android.feature.cash.realm.parsedExchangeRates
import com.fenletix.android.feature.cash.realm.parsedExpenses
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toRealmUuidOrNull
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class ExchangeRateViewModel(
		private val persistenceHelper: PersistenceHelper
) : ViewModel() {
	private var job: Job? = null

	/**
	 * Detached copy of the loaded board, null until the query started by initialize delivers one;
	 * both the rate list and save read it.
	 */
	private val _boardCash = MutableStateFlow<BoardCash?>(null)

	private val _exchangeRates = MutableStateFlow<List<ExchangeConversion>>(emptyList())

	val exchangeRates: StateFlow<List<ExchangeConversion>> = _exchangeRates.asStateFlow()

	init {
		viewModelScope.launch(Dispatchers.Default) {
			// collectLatest drops a rebuild still running when a newer board arrives, and a null
			// board gives an empty list. Example: base EUR, expenses in USD and EUR, stored keys
			// EUR-EUR, EUR-USD, USD-EUR, EUR-GBP give EUR-USD then USD-EUR.
			_boardCash.collectLatest { cash ->
				_exchangeRates.value = cash
					?.let { boardCash ->
						val currencies = boardCash.parsedExpenses
							.asSequence()
							.map { expense -> expense.currency }
							.distinct()
						// Skip the identity rate and keep only rates related to currencies used by expenses
						boardCash.parsedExchangeRates.filterKeys { key ->
							key != "${boardCash.currency}-${boardCash.currency}" &&
									key in currencies.flatMap { currency ->
								listOf("${boardCash.currency}-$currency", "$currency-${boardCash.currency}")
							}
						}
					}
					?.entries
					?.sortedBy { item -> item.key }
					?.map { entry ->
						val (from, to) = entry.key.split("-")
						// from and to come from the key split at "-".
						ExchangeConversion(from = from, to = to, rate = entry.value)
					}
					?: emptyList()
			}
		}
	}

	suspend fun getDefaultRatesFor(item: ExchangeConversion): Pair<BigDecimal, BigDecimal> = coroutineScope {
		val defaultRates = withContext(Dispatchers.IO) { persistenceHelper.realm.fetchExchangeRates() }
		// A missing pair becomes zero, and values are rounded half up to four decimals, so 1.23456
		// becomes 1.2346.
		val rateForward = (defaultRates["${item.from}-${item.to}"] ?: BigDecimal(0))
				.setScale(4, RoundingMode.HALF_UP)
		val rateReverse = (defaultRates["${item.to}-${item.from}"] ?: BigDecimal(0))
				.setScale(4, RoundingMode.HALF_UP)
		Pair(rateForward, rateReverse)
	}

	fun initialize(reference: ExchangeRateReference) {
		job = viewModelScope.launch {
			// copyFromRealm detaches each emitted board so it can be read and edited outside a
			// write transaction.
			persistenceHelper.realm
					.query<BoardCash>("id == $0", reference.boardCashId
							?.toRealmUuidOrNull())
					.first()
					.asFlow()
					.collectLatest { change ->
						_boardCash.value = change.obj?.copyFromRealm()
					}
		}
	}

	/**
	 * The default board is read when save is called, so a call made before loading stores nothing.
	 */
	fun save(updates: List<ExchangeConversion>, boardCash: BoardCash? = _boardCash.value) {
		// Nothing is saved until a board has been loaded.
		boardCash ?: return
		viewModelScope.launch {
			// Updates replace stored rates with the same key and leave the others in place.
			boardCash.parsedExchangeRates = boardCash.parsedExchangeRates.toMutableMap().apply {
				putAll(updates.map { it.key to it.rate })
			}
			persistenceHelper.realm.write { createOrUpdate(boardCash) }
		}
	}
}
