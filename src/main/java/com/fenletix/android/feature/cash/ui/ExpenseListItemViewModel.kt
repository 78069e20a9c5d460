package com.fenletix.android.feature.cash.ui

import androidx.lifecycle.ViewModel

import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ExpenseListItemViewModel @Inject constructor(
	persistenceHelper: PersistenceHelper
) : ViewModel() {
	/**
	 * Exposed read-only; null means no payer, so the item shows "paid by all" or nothing.
	 */
	val payedBy: StateFlow<Person?> = MutableStateFlow<Person?>(null).asStateFlow()
}
