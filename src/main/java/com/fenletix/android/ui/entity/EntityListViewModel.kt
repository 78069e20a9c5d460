/*
 * Keeps a live, sorted list of Realm entities for a list screen and refreshes it whenever the base
 * query, search text or extra query changes. Three collectors rebuild one cached query from those
 * inputs, and a fourth follows that query's change flow and publishes each result set to items.
 * Deletion goes through the same helper after a per-entity check.
 */
package com.fenletix.android.ui.entity

import androidx.lifecycle.viewModelScope
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.deleteEntity
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

abstract class EntityListViewModel<E>(type: KClass<E>, persistenceHelper: PersistenceHelper,
                                      val filter: RealmQuery<E>.() -> RealmQuery<E> = { query("deletedAt == nil") },
                                      secondaryOrderBy: Pair<String, Sort>? = null,
                                      searchQuery: RealmQuery<E>.(String) -> RealmQuery<E>) : EntityViewModel<E>(type, persistenceHelper)
        where E : Entity, E : RealmObject {
    val sortedBy: Pair<String, Sort>? = secondaryOrderBy
    val search: RealmQuery<E>.(String) -> RealmQuery<E> = searchQuery

    private val _items = MutableStateFlow<RealmResults<E>?>(null)
    open val items: StateFlow<RealmResults<E>?> = _items.asStateFlow()

    // Matches every object of model by default; replacing the value restarts the whole query
    // pipeline.
    protected val baseQuery: MutableStateFlow<TypedRealm.() -> RealmQuery<E>> = MutableStateFlow { query(model, "TRUEPREDICATE") }

    // Written by the list screens with the search field's text; null while not searching.
    val _searchQuery: MutableStateFlow<String?> = MutableStateFlow(null)

    // Built once at construction with only filter and sort applied, so search and additionalQuery
    // are not yet included until updateRealmQuery first runs.
    private val _cachedFullQuery: MutableStateFlow<RealmQuery<E>> = MutableStateFlow(
        persistenceHelper
            .getRealm()
            .let { filter(baseQuery.value(it)) }
            .run { if (sortedBy == null) this else sort(sortedBy) })

    protected val cachedFullQuery: StateFlow<RealmQuery<E>> = _cachedFullQuery.asStateFlow()

    protected val additionalQuery: MutableStateFlow<RealmQuery<E>.() -> RealmQuery<E>> = MutableStateFlow { this }

    init {
        // A StateFlow hands its current value to each new collector, so each of these three
        // collectors also calls updateRealmQuery once at start.
        viewModelScope.launch(Dispatchers.IO) { baseQuery.collectLatest { updateRealmQuery() } }
        viewModelScope.launch(Dispatchers.IO) { _searchQuery.collectLatest { updateRealmQuery() } }
        viewModelScope.launch(Dispatchers.IO) { additionalQuery.collectLatest { updateRealmQuery() } }

        viewModelScope.launch(Dispatchers.IO) {
            cachedFullQuery
                .transformLatest { query -> emitAll(query.asFlow().map { it.list }) }
                .collectLatest { result -> _items.value = result }
        }
    }

    protected fun updateRealmQuery() {
        // Steps run as base, filter, sort, search, then additional; search runs only for non-null
        // text, so an empty string still reaches it.
        _cachedFullQuery.value = persistenceHelper.getRealm()
            .run { baseQuery.value(this) }
            .run { filter.invoke(this) }
            .run { if (sortedBy == null) this else sort(sortedBy) }
            .run { _searchQuery.value?.let { search(this, it) } ?: this }
            .run { additionalQuery.value(this) }

    }

    // Entities that fail canDelete are skipped without notice, and the rest are deleted inside one
    // write block.
    suspend fun delete(entities: List<E>) {
        entities
            .filter { canDelete(it) }
            .also { deletable -> persistenceHelper.getRealm().write { deletable.forEach { deleteEntity(it) } } }
    }
}
