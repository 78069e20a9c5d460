/*
 * Exposes the payer of one expense as a StateFlow. Each call to set cancels the previous query and
 * starts a Realm query for the first Person whose originId matches the expense's payer. Every
 * object the query emits is written into the flow that the composable collects.
 */
package com.fenletix.android.feature.cash.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.model.Expense

import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toRealmUUID

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ExpenseListItemViewModel @Inject constructor(
	private val persistenceHelper: PersistenceHelper
) : ViewModel() {
	/**
	 * The value is null at start and stays null until the first emission.
	 */
	private val _payedBy = MutableStateFlow<Person?>(null)

	val payedBy: StateFlow<Person?> = _payedBy.asStateFlow()

	/**
	 * This is the only active query. Replacing it on each set means at most one collector writes
	 * to _payedBy.
	 */
	private var job: Job? = null

	/** Follows the person who paid the given expense. */
	fun set(expense: Expense) {
		// Without this cancel, an earlier query could keep overwriting the flow with a stale
		// payer.
		job?.cancel()
		job = viewModelScope.launch {
			persistenceHelper.realm
				.query(clazz = Person::class, "originId == $0", expense.payedByPersonOriginId?.toRealmUUID())
				.first()
				.asFlow()
				.collectLatest {
					// obj is null while no person matches, e.g. for an expense paid by all.
					_payedBy.value = it.obj
				}
		}
	}
}
