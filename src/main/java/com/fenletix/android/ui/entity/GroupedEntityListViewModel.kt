/*
 * Turns the live results of the inherited full query into one flat list in which each group is
 * directly followed by its entities, and publishes it as a StateFlow. Subclasses decide the
 * grouping through groups and children, while the base query keeps only entities whose deletedAt
 * is nil. Each time the query is replaced, the list follows the new query, and each result change
 * rebuilds the whole list.
 */
package com.fenletix.android.ui.entity

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.support.AppRegistry
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * @param G the class of the entity to group by
 * @param E the class of the entity to form the list individuals
 */
abstract class GroupedEntityListViewModel<G : Any, E> @JvmOverloads constructor(
        modelClass: KClass<E>,
        persistenceHelper: PersistenceHelper,
        defaultSortField: Pair<String, Sort>? = null,
        search: RealmQuery<E>.(String) -> RealmQuery<E>
) : EntityListViewModel<E>(modelClass, persistenceHelper,
        { query("deletedAt == nil") },
        defaultSortField,
        search
)
        where E : Entity, E : RealmObject {
    companion object {
        private val LOG_TAG: String? = GroupedEntityListViewModel::class.simpleName
    }

    // Stays null until the first result arrives; the list mixes group values and entities, so
    // consumers must tell them apart by type.
    private val _groupedItems = MutableStateFlow<List<Any>?>(null)

    val groupedItems: StateFlow<List<Any>?> = _groupedItems.asStateFlow()

    init {
        // Started from the main looper, so it runs only after the subclass's own properties (read by
        // groups and children) are initialized; the work itself runs on IO.
        viewModelScope.launch(Dispatchers.Main) { withContext(Dispatchers.IO) {
            // When a new query arrives, transformLatest cancels the flow of the previous one, so
            // only changes of the latest query reach the list.
            cachedFullQuery.transformLatest<RealmQuery<E>, ResultsChange<E>> {
                emitAll(it.asFlow())
            }.collectLatest { change ->
                val items = change.list
                // Called before the try, so an exception thrown by groups is not caught by the
                // handler below.
                val groups = groups(items)
                // Example: groups [A, B] with children(A) = [e1, e2] and children(B) = [] gives
                // [A, e1, e2].
                try {
                    // Each non-empty group is followed directly by its children
                    _groupedItems.value = groups.asSequence()
                            .map { group -> group to children(items, group, groups) }
                            .filterNot { (_, children) -> children.isEmpty() }
                            .map { (group, children) -> listOf(group) + children }
                            .flatMap { it }
                            .toList()
                } catch (e: NullPointerException) {
                    // On a caught exception, groupedItems keeps its previous value. In debug
                    // builds the error and its stack trace go to the log; otherwise it is reported
                    // to Crashlytics.
                    if (AppRegistry.DEBUG) Log.println(Log.ERROR, LOG_TAG,
                            (e.localizedMessage ?: e.message ?: e::class.java.simpleName) + "\n" + Log.getStackTraceString(e))
                    else FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } }
    }

    // Gets all results and all groups, so a group's entities can be chosen relative to the other
    // groups; returning an empty list hides that group.
    abstract fun children(items: RealmResults<E>, group: G, groups: List<G>): List<E>
    abstract fun groups(items: RealmResults<E>): List<G>
}
