/*
 * Keeps a list of stored Person records, searchable by first name, last name or email and sorted
 * by last name, plus a separate list of device contacts not yet imported. loadContacts fills that
 * list, importContact moves one entry into the database and drops it from the list, and
 * mergeEntities folds several stored people into the first one. Grouping is pluggable: the
 * overridden children and groups only delegate to the mutable groups and childrenGetter.
 */
package com.fenletix.android.feature.contacts.ui

import android.content.Context
import com.fenletix.android.feature.contacts.ContactsPlugin
import com.fenletix.android.feature.contacts.R
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.feature.contacts.support.readContacts
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.deleteEntity
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.isUsed
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.ui.entity.GroupedEntityListViewModel
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class PeopleListViewModel(persistenceHelper: PersistenceHelper,
						  val contactsPlugin: ContactsPlugin) : GroupedEntityListViewModel<Any, Person>(
		Person::class, persistenceHelper,
		Pair("lastName", Sort.ASCENDING),
		{ string -> query("(firstName CONTAINS[c] $0 OR lastName CONTAINS[c] $0 OR email CONTAINS[c] $0)", string) }) {

	// By default there are two group headers, and only group_all receives rows.
	var groups: List<Any> = listOf(R.string.preferences_category_other, R.string.group_all)

	// The default puts every result under group_all and leaves any other group empty, so replace
	// it together with groups.
	var childrenGetter: (results: RealmResults<Person>, group: Any, groups: List<Any>) -> List<Person> = { results, group, _ ->
		if (group == R.string.group_all) results else listOf()
	}

	override fun children(items: RealmResults<Person>, group: Any, groups: List<Any>): List<Person> =
			childrenGetter(items, group, groups)

	override fun groups(items: RealmResults<Person>): List<Any> = groups

	// Device contacts not imported yet; the list shows them after the stored people.
	val contacts = MutableStateFlow<List<Person>>(emptyList())

	// Runs on the IO dispatcher and collects the ids of already imported contacts so readContacts
	// can leave them out.
	suspend fun loadContacts(context: Context) = withContext(Dispatchers.IO) {
		val imported = persistenceHelper.realm.query(Person::class, "contactId != nil").find()
				.mapNotNull { it.contactId?.toIntOrNull() }
		contacts.value = readContacts(context, imported)
	}

	suspend fun importContact(contact: Person) {
		persistenceHelper.realm.write {
			contact.enrich()
			// UpdatePolicy.ERROR makes the write fail if a Person with the same primary key
			// already exists.
			val realmContact = copyToRealm(contact, UpdatePolicy.ERROR)
			PersistenceHelper.notifySynchronization(contact)
			realmContact
		}
		// This is reached only after the write succeeded, so a failed import keeps the contact
		// listed.
		contacts.value -= contact
	}

	suspend fun mergeEntities(entitiesToMerge: List<Person>) {
		// Entities without an id are skipped: ids [A, B, C] keep A and fold B and C into it.
		val entitiesToMergeIds = entitiesToMerge.mapNotNull { it.id?.toUUID() }
		if (entitiesToMergeIds.isNotEmpty()) {
			// The first entity is kept and receives the merged data, the rest get replaced by it
			val entityToMigrate = entitiesToMergeIds.firstOrNull()
			// A single id leaves nothing to merge.
			if (entityToMigrate != null && entitiesToMergeIds.size > 1) {
				val entitiesToImport = entitiesToMergeIds.subList(1, entitiesToMergeIds.size)
				persistenceHelper.realm
						.write {
							val entitiesRealm = entitiesToMergeIds.map { it.toRealmUUID() }
									.let { query<Person>("id IN $0", it).find() }
							query<Person>("id == $0", entityToMigrate.toRealmUUID()).first().find()
									?.let { findLatest(it) }
									?.run {
										contactId = entitiesRealm.map { it.contactId }.firstOrNull { !it.isNullOrBlank() }
										// Names are joined in query result order without repeats:
										// "Ann", " Ann " gives "Ann", while "Ann", "Anna" gives
										// "Ann Anna".
										firstName = entitiesRealm.map { it.firstName.trim() }.distinct().joinToString(" ")
										lastName = entitiesRealm.map { it.lastName.trim() }.distinct().joinToString(" ")
										// A zero instant counts as no birthday. The latest real
										// one wins, and if there is none the value falls back to
										// zero.
										birthday = entitiesRealm.map { it.birthday }.filter { it.toDate().time != 0L }.maxByOrNull { it.toDate().time }
												?: RealmInstant.from(0L, 0)
										email = entitiesRealm.map { it.email }.firstOrNull { !it.isNullOrBlank() }
									}
							entitiesToImport.forEach { entityToImport ->
								contactsPlugin.replacePerson.invoke(this, entityToImport, entityToMigrate)
								query<Person>("id == $0", entityToImport.toRealmUUID())
										.first()
										.find()
										?.takeIf { !isUsed(it) }
										?.let { deleteEntity(it) }
							}
						}
			}
		}
	}

}
