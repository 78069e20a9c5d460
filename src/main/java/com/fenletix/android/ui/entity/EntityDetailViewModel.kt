/*
 * Holds one entity for a detail screen in a StateFlow, filled by setEntity from storage or a
 * creator, then written back or removed through the Realm of persistenceHelper. isDeletable tracks
 * the held value, and delete checks canDelete again before writing.
 */
package com.fenletix.android.ui.entity

import androidx.lifecycle.viewModelScope
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.deleteEntity
import io.realm.kotlin.types.RealmObject
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class EntityDetailViewModel<E>(type: KClass<E>, persistenceHelper: PersistenceHelper) :
	EntityViewModel<E>(type, persistenceHelper) where E : RealmObject, E : Entity {

	private val _entity: MutableStateFlow<E?> = MutableStateFlow(null)
	val entity = _entity.asStateFlow()

	/**
	 * Maps a null entity to false, so nothing is deletable before loading finishes.
	 */
	val isDeletable: Flow<Boolean> = _entity.map { it?.let { e -> canDelete(e) } ?: false }

	/** Loads the entity with the given id, or uses the one from [creator] when there is none. */
	fun setEntity(uuid: UUID?, creator: suspend () -> E?) {
		// Once an entity is held, later calls leave it unchanged.
		if (_entity.value == null) {
			viewModelScope.launch(Dispatchers.IO) {
				if (uuid != null) {
					// When fetch finds nothing, control falls through to the creator.
					fetch(uuid)?.let {
						_entity.value = it
						return@launch
					}
				}

				// The creator may return null, leaving the entity empty.
				_entity.value = creator()
			}
		}
	}

	/** True when another stored entity duplicates the given one; none by default */
	open suspend fun exists(entity: E): Boolean = false

	open suspend fun save() {
		// With no entity held, save writes nothing.
		entity.value?.let { e ->
			withContext(Dispatchers.IO) {
				persistenceHelper.realm.write {
					createOrUpdate(e)
				}
			}
		}
	}

	suspend fun delete() {
		val currentEntity = entity.value
		// canDelete is checked again at call time.
		if (currentEntity != null && canDelete(currentEntity))
			withContext(Dispatchers.IO) {
				persistenceHelper.realm.write { deleteEntity(currentEntity) }
			}
	}
}
