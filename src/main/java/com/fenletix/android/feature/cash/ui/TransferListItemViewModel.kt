/*
 * Exposes the creditor and debtor persons of one transfer as state flows for a list item, both
 * null until found. Calling set launches two Realm queries in viewModelScope, matching each id
 * against originId, and copies every emitted person into its flow. A later call replaces both
 * subscriptions.
 */
package com.fenletix.android.feature.cash.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.cash.model.Transfer
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toRealmUUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TransferListItemViewModel(
	private val persistenceHelper: PersistenceHelper
) : ViewModel() {

	private val _creditor: MutableStateFlow<Person?> = MutableStateFlow(null)
	val creditor: StateFlow<Person?> = _creditor.asStateFlow()

	private val _debtor: MutableStateFlow<Person?> = MutableStateFlow(null)
	val debtor: StateFlow<Person?> = _debtor.asStateFlow()

	private var creditorJob: Job? = null
	private var debtorJob: Job? = null

	/** Follows the creditor and debtor persons of the given transfer. */
	fun set(transfer: Transfer) {
		// Cancel the previous transfer's subscription first, so a reused item never has an old
		// creditor overwrite the new one.
		creditorJob?.cancel()
		creditorJob = viewModelScope.launch {
			persistenceHelper.realm
				.query(clazz = Person::class, "originId == $0", transfer.creditorId?.toRealmUUID())
				.first()
				.asFlow()
				.collectLatest {
					// obj is the matched person, or null when none has that originId; it is
					// refreshed on each change.
					_creditor.value = it.obj
				}
		}
		debtorJob?.cancel()
		debtorJob = viewModelScope.launch {
			persistenceHelper.realm
				.query(clazz = Person::class, "originId == $0", transfer.debtorId?.toRealmUUID())
				.first()
				.asFlow()
				.collectLatest {
					_debtor.value = it.obj
				}
		}
	}
}
