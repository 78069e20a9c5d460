/*
 * Defines a Realm-persisted cash group record with a display name, a list of member origin ids,
 * and timestamps for creation, update, deletion and synchronization.
 */
package com.fenletix.cash.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class CashGroup : RealmObject, SynchronizableEntity, ShareableEntity {
	@PrimaryKey
	override var id: RealmUUID? = null
	@Index
	override var originId: RealmUUID = RealmUUID.random()
	var name: String = ""
	/**
	 * Stores other records' origin ids as plain values rather than object links, and starts empty.
	 */
	var memberOriginIds: RealmList<RealmUUID> = realmListOf()

	@Index
	override var synchronizedAt: RealmInstant? = null
	/**
	 * Both timestamps default to the moment of construction; nothing in this class updates them
	 * afterward.
	 */
	override var createdAt: RealmInstant = RealmInstant.now()
	@Index
	override var updatedAt: RealmInstant = RealmInstant.now()
	@Index
	override var deletedAt: RealmInstant? = null

	override fun toString(): String {
		// Member ids are joined with a comma and space so that the list prints inline.
		return "BoardCashGroup(id=$id, originId=$originId, name=$name, " +
				"memberOriginIds=${memberOriginIds.joinToString(", ")}, " +
				"synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt, deletedAt=$deletedAt)"
	}
}
