/*
 * Defines a Realm-stored cash board tied to a group by type and id, holding a currency, a
 * description and two optional text fields, plus the timestamps required by the synchronization
 * and sharing interfaces.
 */
package com.fenletix.android.feature.cash.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class BoardCash(
	@PrimaryKey
	override var id: RealmUUID? = null,
	@Index
	override var originId: RealmUUID = RealmUUID.random(),
	@Index
	var groupType: String = "",
	@Index
	var groupId: RealmUUID = RealmUUID.random(),
	var currency: String = "EUR"
) : RealmObject, SynchronizableEntity, ShareableEntity {
	// Realm instantiates objects through the no-argument constructor
	constructor() : this(null)

	var description: String = ""
	var exchangeRates: String? = null
	var expenses: String? = null

	@Index
	override var synchronizedAt: RealmInstant? = null

	override var createdAt: RealmInstant = RealmInstant.now()

	@Index
	override var updatedAt: RealmInstant = RealmInstant.now()

	@Index
	override var deletedAt: RealmInstant? = null

	/**
	 * The two nullable text fields are wrapped in quotes, so a null value prints as "null" inside
	 * the quotes.
	 */
	override fun toString(): String = "BoardCash(id=$id, originId=$originId, groupType=$groupType, groupId=$groupId" +
			", currency=$currency, description=$description, exchangeRates=\"$exchangeRates\"" +
			", expenses=\"$expenses\", synchronizedAt=$synchronizedAt, createdAt=$createdAt" +
			", updatedAt=$updatedAt, deletedAt=$deletedAt)"
}
