/*
 * Backs a person edit form. At construction it starts a Realm query that keeps ignoreContactIds
 * equal to the numeric contact ids already linked to stored persons. Saving delegates to the base
 * class, then calls every plugin after-save listener, and exists flags name clashes.
 */
package com.fenletix.android.feature.contacts.ui

import androidx.lifecycle.viewModelScope
import com.fenletix.android.feature.contacts.ContactsPlugin
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.ui.entity.EntityDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonFormViewModel(
        persistenceHelper: PersistenceHelper,
        val contactsPlugin: ContactsPlugin,
) : EntityDetailViewModel<Person>(Person::class, persistenceHelper) {

    val _ignoreContactIds = MutableStateFlow<List<Int>>(emptyList())
    val ignoreContactIds: StateFlow<List<Int>> = _ignoreContactIds.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            persistenceHelper.realm.query(Person::class, "contactId != nil")
                    .find()
                    .asFlow()
                    .map { it.list.mapNotNull { item -> item.contactId?.toIntOrNull() } }
                    .distinctUntilChangedBy { it.joinToString(",") }
                    .collect { _ignoreContactIds.value = it }
        }
    }

    override suspend fun save() {
        val person = entity.value ?: return
        // Determined before saving, as saving assigns the id
        val isNew = person.id == null
        super.save()
        // Listeners run only after the base save returns, each given the same person and the
        // pre-save isNew flag.
        contactsPlugin.onAfterPersonSaved.forEach { it(person, true, isNew) }
    }

    // Another person with the same trimmed first and last name
    override suspend fun exists(entity: Person): Boolean = withContext(Dispatchers.IO) {
        // Names are trimmed only on the entity side, so stored names are compared as they are.
        persistenceHelper
                .realm.query(Person::class, "id != $0 AND firstName == $1 AND lastName == $2",
                        entity.id, entity.firstName.trim(), entity.lastName.trim())
                .count()
                .find() > 0
    }
}
