/*
 * Holds the editing state for one expense in a board's cash record and writes changes back to
 * Realm. initialize chooses the board, the expense id and the balance flag, then keeps a detached
 * copy of that board in _boardCash. The init pipelines turn those flows into the shown expense,
 * the sorted people and the currency list. save and delete rebuild the board's expense list in
 * memory and write the whole board back, after which the board query emits again and the expense
 * refreshes.
 */
package com.fenletix.android.feature.cash.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.Exchange
import com.fenletix.android.feature.cash.realm.parsedExpenses
import com.fenletix.android.feature.cash.BoardCashRegistry
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toRealmUuidOrNull
import com.fenletix.android.persistence.toUUID
import io.realm.kotlin.ext.copyFromRealm
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ExpenseViewModel(@SuppressLint("StaticFieldLeak") val context: Context, val persistenceHelper: PersistenceHelper) :
    ViewModel() {
    private val _boardCash = MutableStateFlow<BoardCash?>(null)
    private val _isNewExpenseBalance = MutableStateFlow(false)
    private val _expenseId = MutableStateFlow<String?>(null)
    private val _expense = MutableStateFlow<Expense?>(null)
    private val _isNew = MutableStateFlow(true)
    private val _currencies = MutableStateFlow<List<String>>(emptyList())
    private val _people = MutableStateFlow<List<Person>>(emptyList())
    private var job: Job? = null


    val expense: StateFlow<Expense?> = _expense.asStateFlow()
    val isNew: StateFlow<Boolean> = _isNew.asStateFlow()
    val currencies: StateFlow<List<String>> = _currencies.asStateFlow()
    val people: StateFlow<List<Person>> = _people.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Every source has a start value, so this emits at once; with no board yet, the lookup
            // gives null and a blank new expense appears.
            _boardCash.combine(_expenseId) { boardCash: BoardCash?, expenseId: String? ->
                boardCash to expenseId
            }.map { (boardCash, expenseId) ->
                boardCash?.parsedExpenses?.firstOrNull { exp -> exp.id == expenseId }
            }.combine(_people) { expense: Expense?, people: List<Person> ->
                expense to people
            }.combine(_isNewExpenseBalance) { combined: Pair<Expense?, List<Person>>, isNewExpenseBalance: Boolean ->
                Triple(combined.first, combined.second, isNewExpenseBalance)
            }.collectLatest { combined: Triple<Expense?, List<Person>, Boolean> ->
                // A new expense gets every known person with a zero share, unless it is a balance deposit
                _expense.value = combined.first ?: Expense(
                    name = if (combined.third) context.getString(R.string.cash_deposit) else "",
                    payedForPersonOriginIds = if (combined.third) null
                    else combined.second.asSequence().map { it.originId.toUUID() }.map { it to BigDecimal(0) }.toList())
                // isNew follows the lookup result, so an id that is set but missing from the board
                // also counts as new.
                _isNew.value = combined.first == null
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The people list depends only on the board and is sorted by last name, then first
            // name; a new expense's zero shares keep that order.
            _boardCash.map { boardCash: BoardCash? ->
                BoardCashRegistry.boardCashPeopleFetcher(persistenceHelper, boardCash)
            }.map { people ->
                people.sortedWith(compareBy<Person>({ it.lastName }, { it.firstName }))
            }.collectLatest {
                _people.value = it
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            persistenceHelper.getRealm()
                .query(Exchange::class, "TRUEPREDICATE").find().asFlow()
                .collectLatest {
                    // Each Exchange id is cut to its first three characters, and duplicates are
                    // dropped, so several exchanges sharing a prefix give one currency.
                    _currencies.value = it.list.mapNotNull { it.id?.substring(0, 3) }.distinct().sorted()
                }
        }
    }

    fun initialize(reference: ExpenseReference) {
        // Cancelling the old subscription keeps a late emission from the previous board from
        // overwriting the new one.
        job?.cancel()
        _expenseId.value = reference.expenseId
        _isNewExpenseBalance.value = reference.isBalance
        job = viewModelScope.launch(Dispatchers.IO) {
            val realm = persistenceHelper.getRealm()
            // copyFromRealm detaches the board so save and delete can change it outside a write
            // block; an unmatched id sets null and turns both into no-ops.
            realm.query(BoardCash::class, "id == $0", reference.boardCashId.toRealmUuidOrNull()).first().asFlow()
                .collectLatest { _boardCash.value = it.obj?.copyFromRealm() }
        }
    }

    /**
     * The defaults read the current flow values at call time.
     */
    fun save(expense: Expense? = _expense.value, boardCash: BoardCash? = _boardCash.value) {
        // Nothing is saved until the board and the expense are loaded.
        if (expense == null || boardCash == null) return
        viewModelScope.launch {
            val expenses = boardCash.parsedExpenses.toMutableList()
            // A matching id is replaced at its position, otherwise the expense is appended; for
            // [a, b, c], saving b replaces index 1, and saving a new d gives [a, b, c, d].
            val i = expenses.indexOfFirst { it.id == expense.id }
            if (i >= 0) {
                expenses[i] = expense
            } else {
                expenses.add(expense)
            }
            persistenceHelper.getRealm().write {
                // The new list is set on the detached copy first, so createOrUpdate stores it
                // rather than the old list.
                boardCash.parsedExpenses = expenses
                createOrUpdate(boardCash)
            }
        }
    }

    fun delete(expense: Expense? = _expense.value, boardCash: BoardCash? = _boardCash.value) {
        // Nothing is deleted until the board and the expense are loaded.
        if (expense == null || boardCash == null) return
        viewModelScope.launch {
            // An id that is not present leaves the list unchanged, but the board is still written.
            val expenses = boardCash.parsedExpenses.filter { it.id != expense.id }
            persistenceHelper.getRealm().write {
                boardCash.parsedExpenses = expenses.toList()
                createOrUpdate(boardCash)
            }
        }
    }
}
