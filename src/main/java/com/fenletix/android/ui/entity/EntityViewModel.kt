/*
 * Backs entity screens: decides whether an entity may be deleted and loads one entity of type
 * model by id from the persistence helper's realm, on the IO dispatcher.
 */
package com.fenletix.android.ui.entity

import androidx.lifecycle.ViewModel

import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.isUsed
import com.fenletix.android.persistence.toRealmUUID

import io.realm.kotlin.types.RealmObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.UUID

import kotlin.reflect.KClass

abstract class EntityViewModel<E>(
	val model: KClass<E>,
	val persistenceHelper: PersistenceHelper
): ViewModel() where E: RealmObject, E: Entity {
	/**
	 * An entity that is still used elsewhere cannot be deleted.
	 */
	fun canDelete(entity: Entity): Boolean = !persistenceHelper.realm.isUsed(entity)

	/**
	 * Yields null when no object has this id; a match is returned as a detached copy via
	 * copyFromRealm.
	 */
	suspend fun fetch(id: UUID): E? = withContext(Dispatchers.IO) {
		persistenceHelper.realm
			.query(model, "id == $0", id.toRealmUUID())
			.first()
			.find()
			?.let { persistenceHelper.realm.copyFromRealm(it) }
	}
}
