/*
 * Exposes one group's cash board as state flows: the record itself, its balance, currency,
 * currency list and expenses. set must run first. It watches the Realm record for the group,
 * creating and saving one if none exists, and recomputes every derived flow on each emission.
 * setCurrency and delete change the detached copy held in _boardCash and write it back with
 * createOrUpdate.
 */
package com.fenletix.android.feature.cash.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.BoardCashPreferences
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.fetchExchangeRates
import com.fenletix.android.feature.cash.realm.getCurrencies
import com.fenletix.android.feature.cash.realm.getParsedExchangeRates
import com.fenletix.android.feature.cash.realm.getParsedExpenses
import com.fenletix.android.feature.cash.realm.setParsedExchangeRates
import com.fenletix.android.feature.cash.realm.setParsedExpenses
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toRealmUUID
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BoardCashViewModel(
	private val context: Context,
	private val persistenceHelper: PersistenceHelper
) : ViewModel() {
	/**
	 * The observer started by set. It is cancelled before each new set so only one group is
	 * watched at a time.
	 */
	private var job: Job? = null

	private val _boardCash: MutableStateFlow<BoardCash?> = MutableStateFlow(null)

	val boardCash: StateFlow<BoardCash?> = _boardCash.asStateFlow()

	private val _balance: MutableStateFlow<BigDecimal> = MutableStateFlow(BigDecimal.ZERO)

	val balance: StateFlow<BigDecimal> = _balance.asStateFlow()

	private val _currency: MutableStateFlow<String> = MutableStateFlow("EUR")

	val currency: StateFlow<String> = _currency.asStateFlow()

	private val _currencies: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

	val currencies: StateFlow<List<String>> = _currencies.asStateFlow()

	private val _expenses: MutableStateFlow<List<Expense>> = MutableStateFlow(emptyList())

	val expenses: StateFlow<List<Expense>> = _expenses.asStateFlow()

	fun set(group: Pair<String, UUID>?) {
		// Cancel current flow observer
		job?.cancel()
		job = viewModelScope.launch {
			// A null group only cancels the old observer; the flows keep their last values.
			val groupType = group?.first ?: return@launch
			persistenceHelper.realm.query<BoardCash>(
				"groupType == $0 AND groupId == $1",
				group.first,
				group.second.toRealmUUID()
			).first().asFlow().collectLatest {
				// Work on a detached copy; create and persist a new record if none exists yet
				val boardCashCopy = it.obj?.copyFromRealm() ?: BoardCash(
					groupType = groupType,
					groupId = group.second.toRealmUUID(),
					currency = BoardCashPreferences.Currency.get(context = context)
				).apply {
					// A new record is seeded with the fetched exchange rates and saved at once.
					// Until then it.obj stays null, so the balance, currencies and expenses below
					// fall back to empty values.
					setParsedExchangeRates(persistenceHelper.realm.fetchExchangeRates())
					persistenceHelper.realm.write { createOrUpdate(this@apply) }
				}
				_boardCash.value = boardCashCopy
				val storedBoardCash = it.obj
				// Converts each expense into the board currency using the rate keyed "from-to".
				// For example, 10 USD with "USD-EUR" = 0.9 adds 9 to an EUR board. A missing rate
				// makes that expense count as zero. Expenses with payedForPersonOriginIds set are
				// subtracted. The sum is rounded to 2 places HALF_UP.
				_balance.value = storedBoardCash
					?.let { cash ->
						cash.getParsedExpenses()
							.fold(BigDecimal.valueOf(0)) { balance, expense ->
								val expenseOrigins = expense.payedForPersonOriginIds
								val price =
									if (cash.currency == expense.currency) expense.amount
									else expense.amount.multiply(
										cash.getParsedExchangeRates()[expense.currency + "-" + cash.currency] ?: BigDecimal.ZERO
									)
								// Expenses paid for other persons count negatively
								balance + BigDecimal(if (expenseOrigins == null) 1 else -1) * price
							}
							.setScale(2, RoundingMode.HALF_UP)
					} ?: BigDecimal.ZERO

				// Falls back to EUR when no record has been stored yet.
				_currency.value = it.obj?.currency ?: "EUR"
				_currencies.value = storedBoardCash?.let {
					storedBoardCash.getCurrencies(context = context)
				} ?: emptyList()
				_expenses.value =
					storedBoardCash
						?.let { it.getParsedExpenses() }
						?: emptyList()
			}
		}
	}

	fun setCurrency(currency: String) {
		viewModelScope.launch {
			// Does nothing until set has published a copy. The detached copy is changed in place
			// and then saved.
			_boardCash.value?.let {
				it.currency = currency
				_currency.value = currency
				persistenceHelper.realm.write {
					createOrUpdate(it)
				}
			}
		}
	}

	fun delete(entriesToDelete: Iterable<Expense>) {
		viewModelScope.launch {
			_boardCash.value?.let { boardCash ->
				(boardCash.getParsedExpenses().toMutableList()
					.apply {
						// Matches entries by id, so every entry sharing a listed id is removed.
						// Indices are removed from highest to lowest so earlier removals don't
						// shift later ones. For example, with indices 1 and 3 of five entries,
						// removing 3 first keeps index 1 valid.
						withIndex()
							.filter { entriesToDelete.map { it.id }.contains(it.value.id) }
							.map { it.index }
							.reversed()
							.forEach { index ->
								removeAt(index)
							}
					}
					.let {
						boardCash.setParsedExpenses(it)
						_expenses.value = it
					})
				// The UI list is updated before the write, so it changes even while the save is
				// still pending.
				persistenceHelper.realm.write { createOrUpdate(boardCash) }
			}
		}
	}
}
