package com.fenletix.android.feature.contacts.realm

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Class representing [Person] entities for realm
 *
 * @param contactId optional reference to system address book entry
 * @param firstName first name
 * @param lastName last name or family name
 * @param _gender gender, serialized as "gender"
 * @param birthday date of birth
 * @param email optional e-mail address
 * @param id local identifier
 * @param originId original identifier for synchronization
 * @param isContact whether this entity is a contact or not
 * @param synchronizedAt optional time of the last synchronization
 * @param createdAt entity creation date
 * @param updatedAt last entity update time
 * @param deletedAt optional date when entity was removed
 */
open class Person(
	@PrimaryKey override var id: RealmUUID? = null,
	@Index override var originId: RealmUUID = RealmUUID.random(),
	@Ignore val isContact: Boolean = false,
	var contactId: String? = null,
	@Index var firstName: String = "",
	@Index var lastName: String = "",
	@get:JsonProperty("gender") var _gender: String = "MALE",
	var birthday: RealmInstant = RealmInstant.from(0, 0),
	var email: String? = null,
	@Index override var synchronizedAt: RealmInstant? = null,
	override var createdAt: RealmInstant = RealmInstant.now(),
	@Index override var updatedAt: RealmInstant = RealmInstant.now(),
	@Index override var deletedAt: RealmInstant? = null
) : RealmObject, SynchronizableEntity, ShareableEntity {

	// Realm builds its objects through a constructor without parameters
	constructor() : this(null)

	// Computed getter only, so realm does not persist it
	val displayName: String
		/**
		 * Kept out of JSON so only the stored names are serialized. Blank parts are skipped, so
		 * first "Ann" and last "  " give "Ann", and two blank names give an empty string.
		 */
		@JsonIgnore
		get() = arrayOf(firstName, lastName)
			.filterNotNull()
			.filter { it.isNotEmpty() && it.isNotBlank() }
			.joinToString(" ")

	/**
	 * Lists the stored fields by hand, so a new property appears here only if added to this
	 * string. isContact is not included, and the gender value is the only one wrapped in quotes.
	 */
	override fun toString(): String = "Person(id=$id, originId=$originId, contactId=$contactId, firstName=$firstName" +
			", lastName=$lastName, gender='$_gender', birthday=$birthday, email=$email" +
			", synchronizedAt=$synchronizedAt, createdAt=$createdAt, updatedAt=$updatedAt" +
			", deletedAt=$deletedAt)"
}
