/*
 * Keeps the observed cash group's members in a state flow: on each group change it queries the
 * persons whose originId is in the group's member ids and stores detached copies.
 */
package com.fenletix.cash.ui

import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.ui.entity.EntityDetailViewModel
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.copyFromRealm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CashGroupFormViewModel(persistenceHelper: PersistenceHelper): EntityDetailViewModel<CashGroup>(
	type = CashGroup::class, persistenceHelper = persistenceHelper
) {
	/**
	 * Null until a non-null group arrives; after that, the matching persons, or an empty list.
	 */
	private val _members = MutableStateFlow<List<Person?>?>(null)
	val members = _members.asStateFlow()

	init {
		viewModelScope.launch(Dispatchers.IO) {
			// collectLatest cancels an unfinished load when a newer group is emitted.
			entity
				.collectLatest { group ->
					if (group == null)
						// A null group keeps the last loaded members.
						return@collectLatest
					// Load unmanaged copies of the persons belonging to the group's members
					_members.value = withContext(Dispatchers.IO) {
						persistenceHelper
							.realm
							.query(
								clazz = Person::class,
								query = "originId IN $0",
								group.memberOriginIds
							)
							.find()
							.copyFromRealm()
					}
				}
		}
	}
}
