/*
 * Computes a list of settling transfers for one board's cash record and publishes them with the
 * board's currency. initialize streams the matching BoardCash from Realm into a private state
 * flow. The collector started in init turns each emitted board into converted per-expense
 * transfers via parseExpenseData, then per-person balances, then pairwise settlements, and writes
 * transactions and currency. Until a board is found, or when none matches, transactions stay empty
 * and currency is "EUR".
 */
package com.fenletix.android.feature.cash.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.BoardCashRegistry
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.model.Transfer
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.parsedExchangeRates
import com.fenletix.android.feature.cash.realm.parsedExpenses
import com.fenletix.android.feature.cash.toExchange
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toRealmUuidOrNull
import com.fenletix.android.support.toBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Both public flows are fed only by the collector in init, so callers just observe them after
 * calling initialize.
 */
class TransferViewModel(

    private val persistenceHelper: PersistenceHelper

) : ViewModel() {

    /**
     * Keeps the Realm collection so that a second initialize cancels the first stream before
     * starting a new one.
     */
    private var job: Job? = null

    /**
     * Null both before initialize and when the query finds no record; the init collector maps null
     * to an empty transfer list.
     */
    private val _boardCash: MutableStateFlow<BoardCash?> = MutableStateFlow(null)

    private val _currency: MutableStateFlow<String> = MutableStateFlow("EUR")

    val currency = _currency.asStateFlow()

    private val _transactions: MutableStateFlow<List<Transfer>> = MutableStateFlow(emptyList())

    val transactions = _transactions.asStateFlow()


    /**
     * Re-emits whenever the matched BoardCash changes, and each emission reruns the whole balance
     * computation in init.
     */
    fun initialize(reference: TransferReference) {
        job?.cancel()
        job = viewModelScope.launch {
            // The query's argument is reference.boardCashId as converted by toRealmUuidOrNull; an
            // id with no match emits a null obj.
            persistenceHelper.getRealm()
                .query(BoardCash::class, "id == $0", reference.boardCashId?.toRealmUuidOrNull())
                .first()
                .asFlow()
                .collectLatest { _boardCash.value = it.obj }
        }
    }

    init {
        // Runs from construction, so the state flow's initial null is processed first and yields
        // an empty list with "EUR".
        viewModelScope.launch(Dispatchers.IO) {
            _boardCash.collectLatest { boardCash ->
                val boardCashPersonIds = BoardCashRegistry.boardCashPeopleIdFetcher.invoke(persistenceHelper, boardCash)
                // Example: A pays 30 for B (10) and C (20). The grouped transfers give balances A
                // = -30, B = 10 and C = 20.
                val transfers = boardCash
                    ?.let { cash ->
                        // Collect transactions
                        val expenseTransactions = cash
                            .let { obj -> Triple(obj.parsedExchangeRates, obj.parsedExpenses, obj.currency) }
                            .let { parseExpenseData(it, boardCashPersonIds) }

                        // Reduce all existent transactions to mapping
                        val transactionsMap = expenseTransactions
                            .groupBy { Pair(it.creditorId, it.debtorId) }
                            .mapValues { (_, transfers) ->
                                transfers.reduce { acc, transfer ->
                                    acc.primaryAmount = acc.primaryAmount.add(transfer.primaryAmount)
                                    // The first transfer of each group is reused as the
                                    // accumulator, so its primaryAmount becomes the group's total.
                                    acc
                                }
                            }

                        // Balance per person
                        val personBalances: MutableMap<UUID, BigDecimal> = mutableMapOf()
                        // A null id on either side of a pair matches no person, so transfers to or
                        // from nobody only move the named side's balance.
                        boardCashPersonIds
                            .forEach { personId ->
                                val creditAmount = transactionsMap
                                    .mapNotNull { (ids, totalTransfer) ->
                                        ids.takeIf { (creditorId, _) -> creditorId == personId }
                                            ?.let { totalTransfer.primaryAmount }
                                    }
                                    .reduceOrNull { acc: BigDecimal, bigDecimal: BigDecimal -> acc + bigDecimal }
                                    ?: 0.toBigDecimal(2)
                                val debtAmount = transactionsMap
                                    .mapNotNull { (ids, totalTransfer) ->
                                        ids.takeIf { (_, debtorId) -> debtorId == personId }
                                            ?.let { totalTransfer.primaryAmount }
                                    }
                                    .reduceOrNull { acc: BigDecimal, bigDecimal: BigDecimal -> acc + bigDecimal }
                                    ?: 0.toBigDecimal(2)
                                // Balance is the amount where the person is creditorId minus the
                                // amount where they are debtorId, so payees end positive and
                                // payers negative.
                                personBalances[personId] = creditAmount - debtAmount
                            }

                        // Normalize balances
                        val finalBalances = personBalances.toMutableMap()
                        val transfersList: MutableMap<Pair<UUID?, UUID?>, BigDecimal> = mutableMapOf()
                        // The 3×people cap also ends the loop when only negative balances remain,
                        // because no step can then change the map.
                        for (i in 0 until boardCashPersonIds.size * 3) {
                            // Exit if everything balanced
                            if (finalBalances.isEmpty()) break

                            // Continue only while some balance is still negative
                            finalBalances.entries.takeIf { it.any { balance -> balance.value < (-1.0E-3).toBigDecimal(4) } } ?: break
                            // Here "debtor" is the largest balance and "creditor" the smallest. In
                            // the example the first step pairs C (20) with A (-30).
                            val debtor = finalBalances.entries.maxByOrNull { it.value }
                            val creditor = finalBalances.entries.minByOrNull { it.value }
                            if (creditor != null && debtor != null && creditor.value < 0.toBigDecimal() && debtor.value > 0.toBigDecimal()) {
                                // The settled amount is the smaller magnitude. For C and A this is
                                // 20, which records (A, C) = 20, clears C and leaves A at -10.
                                val highestAmount = creditor.value.abs().min(debtor.value.abs())
                                transfersList[Pair(creditor.key, debtor.key)] = (transfersList[Pair(creditor.key, debtor.key)] ?: 0.toBigDecimal(2)) + highestAmount
                                finalBalances[debtor.key] = debtor.value - highestAmount
                                finalBalances[creditor.key] = creditor.value + highestAmount
                                // Balances under the 5E-3 threshold are dropped so that rounding
                                // remainders do not produce extra tiny transfers.
                                if (finalBalances[debtor.key]?.abs()?.let { it < 5E-3.toBigDecimal(2) } == true) finalBalances.remove(debtor.key)
                                if (finalBalances[creditor.key]?.abs()?.let { it < 5E-3.toBigDecimal(2) } == true) finalBalances.remove(creditor.key)
                            }
                        }

                        // Add rest
                        val iterator = finalBalances.entries.iterator()
                        // Each leftover balance becomes a transfer with a null partner. A
                        // non-negative amount takes null as the pair's first id, and a negative
                        // amount takes null as its second id, with the sign removed.
                        while (iterator.hasNext()) {
                            val (id, amount) = iterator.next()
                            if (amount >= 0.toBigDecimal(4)) {
                                transfersList[Pair(null, id)] = (transfersList[Pair(null, id)] ?: 0.toBigDecimal(2)) + amount
                            } else {
                                transfersList[Pair(id, null)] = (transfersList[Pair(id, null)] ?: 0.toBigDecimal(2)) + amount.abs()
                            }
                            // Removing each entry leaves finalBalances empty once the loop ends.
                            iterator.remove()
                        }
                        if (finalBalances.isNotEmpty()) finalBalances.printBalances()

                        // Convert normalized balances to expenses/payers
                        transfersList
                            .map { (personIds, amount) -> Transfer(personIds.second, personIds.first, amount) }
                            .sortedByDescending { it.primaryAmount }
                    } ?: emptyList()

                // Both values are set on every emission, including null boards, so a removed board
                // also clears the list.
                _transactions.value = transfers
                _currency.value = boardCash?.currency ?: "EUR"
            }
        }
    }

    /**
     * Turns every expense into transfers in the board currency (third Triple element), using the
     * rate map for conversion. A payee receives creditorId and the payer receives debtorId, and a
     * missing side stays null.
     */
    private fun parseExpenseData(
        data: Triple<Map<String, BigDecimal>, Iterable<Expense>, String>,
        boardCashPersonIds: Collection<UUID>
    ): List<Transfer> = data
        .let { (rates, expenses, currency) ->
            // Convert all expenses to base currency
            val rawTransfers: MutableList<Transfer> = mutableListOf()
            expenses.forEach { expense ->
                val originAmount = expense.amount.toExchange(expense.currency, currency, rates)
                // A percent share is the expense's amount times the share over 100.
                val shares = expense.payedForPersonOriginIds?.map { (id, share) -> id to if (expense.split == Split.PERCENT) (expense.amount * share).divide(BigDecimal(100)) else share }
                val distributed = when {
                    // With no payer, each payee's share is a transfer from nobody.
                    expense.payedForPersonOriginIds != null && expense.payedByPersonOriginId == null ->
                        shares!!.map { (personId, price) ->
                            Transfer(
                                debtorId = null,
                                creditorId = personId,
                                primaryAmount = price.toExchange(expense.currency, currency, rates)
                            )
                        }

                    expense.payedForPersonOriginIds != null && expense.payedByPersonOriginId != null ->
                        shares!!.map { (personId, price) ->
                            Transfer(
                                debtorId = expense.payedByPersonOriginId,
                                creditorId = personId,
                                primaryAmount = price.toExchange(expense.currency, currency, rates)
                            )
                        }

                    // With a payer and no payees, the full converted amount is charged to nobody.
                    expense.payedForPersonOriginIds == null && expense.payedByPersonOriginId != null ->
                        listOf(Transfer(
                            debtorId = expense.payedByPersonOriginId,
                            creditorId = null,
                            primaryAmount = originAmount
                        ))

                    else -> {
                        // With neither side set, the amount is split equally over all board
                        // people. The divide keeps originAmount's scale, so 10.00 over 3 people
                        // gives 3.33 each. An empty person list yields no transfers and no
                        // division.
                        boardCashPersonIds.map { personId ->
                            Transfer(
                                debtorId = personId,
                                creditorId = null,
                                primaryAmount = originAmount.divide(boardCashPersonIds.size.toBigDecimal(2), RoundingMode.HALF_EVEN)
                            )
                        }
                    }
                }
                rawTransfers.addAll(distributed)
            }
            rawTransfers
        }


    /**
     * Logs each remaining balance as a warning, sorted by person id. The two format calls pad with
     * 32 and 22 spaces.
     */
    private fun Map<UUID, BigDecimal>.printBalances() {
        entries.sortedBy { it.key }
            .forEach {
                Log.w(TransferViewModel::class.java.simpleName, "Person '${it.key}'%32sN ${it.value}%22sN".format("", ""))
            }
    }
}
