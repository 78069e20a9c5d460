/*
 * Wires the contacts feature into the app: on construction it maps the people-list and person-form
 * references to their screens in the shared navigation graph, and it declares Person as its Realm
 * schema. prepare calls removeSynchronization for Person inside a Realm write, wrapped in
 * oneTimeMigration on the IO dispatcher. Other code hooks in by adding after-save callbacks or
 * reassigning replacePerson.
 */
package com.fenletix.android.feature.contacts

import android.content.Context
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.feature.contacts.ui.PeopleListReference
import com.fenletix.android.feature.contacts.ui.PersonReference
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.removeSynchronization
import com.fenletix.android.support.oneTimeMigration
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.ui.compose.navigation.NavigationGraph
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.TypedRealmObject
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlin.reflect.KClass

/**
 * Contacts plugin
 */
public class ContactsPlugin(
    private val context: Context,
    private val persistenceHelper: PersistenceHelper,
) : Plugin, PluginPrepare, RealmPlugin {

    /**
     * Filled only through registerOnAfterPersonSaved, which appends, so callbacks keep
     * registration order and duplicates.
     */
    internal val onAfterPersonSaved = mutableListOf<suspend (Person, Boolean, Boolean) -> Unit>()

    override val schema: Set<KClass<out TypedRealmObject>> = setOf(
        Person::class,
    )

    init {
        // The map entry for the same reference key is overwritten if another assignment follows.
        NavigationGraph.graph[PeopleListReference::class] = ContactsPluginScreens.peopleList
        NavigationGraph.graph[PersonReference::class] = ContactsPluginScreens.personForm
    }

    override suspend fun cleanup() {
    }

    override suspend fun prepare() {
        oneTimeMigration(context, Dispatchers.IO) {
            persistenceHelper.realm.write {
                removeSynchronization(Person::class)
            }
        }
    }

    /**
     * The default ignores both UUIDs and does nothing until reassigned; the MutableRealm receiver
     * means callers must supply a writable realm.
     */
    public var replacePerson: MutableRealm.(UUID, UUID) -> Unit = { _, _ -> }

    public fun registerOnAfterPersonSaved(action: suspend (Person, Boolean, Boolean) -> Unit) {
        onAfterPersonSaved += action
    }
}
