/*
 * Builds one Person per device contact from the ContactsContract Data table, where a contact spans
 * several rows that differ by MIME type. readContacts walks the rows and hands those with a
 * contact id and MIME type to update, which asks getFirstName, getEmail and getBirthday for the
 * fields. Each of these returns null unless the row has its own MIME type, so only the matching
 * row fills a field. The merged people are then filtered and sorted by sortAndFilter.
 */
package com.fenletix.android.feature.contacts.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract

import androidx.core.content.ContextCompat

import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.time
import com.fenletix.android.persistence.toRealmInstant

import io.realm.kotlin.types.RealmInstant

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Merges the current cursor row into the person with the given id, creating the person when missing
fun update(cursor: Cursor, id: Int, mimetype: String?, contacts: LinkedHashMap<Int, Person>) {
	// Fields already set keep their value, so the first row of a kind wins; a blank name, a null
	// email or a zero birthday counts as unset and is read from this row.
	if (contacts.containsKey(id)) {
		contacts[id]?.let { person ->
			person.firstName = person.firstName?.takeIf { it.isNotBlank() } ?: getFirstName(cursor, mimetype).orEmpty()
			person.lastName = person.lastName?.takeIf { it.isNotBlank() } ?: (if (mimetype == "vnd.android.cursor.item/name") {
				cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME).takeIf { !cursor.isNull(it) }?.let(cursor::getString)
			} else null).orEmpty()
			person.email = person.email ?: getEmail(cursor, mimetype)
			// Time 0 is the unset marker: it is tested here and also stored when no birthday row
			// has parsed yet.
			person.birthday = person.birthday
				.takeIf { it.time != 0L } ?: getBirthday(cursor, mimetype)?.toRealmInstant()
				?: RealmInstant.from(0, 0)
		}
	} else {
		contacts[id] = Person(
			isContact = true,
			contactId = "$id",
			firstName = getFirstName(cursor, mimetype).orEmpty(),
			lastName = (if (mimetype == "vnd.android.cursor.item/name") {
				cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME).takeIf { !cursor.isNull(it) }?.let(cursor::getString)
			} else null).orEmpty(),
			email = getEmail(cursor, mimetype),
			birthday = getBirthday(cursor, mimetype)?.toRealmInstant() ?: RealmInstant.from(0, 0)
		)
	}
}

/**
 * Joins the given and middle names with a space, dropping null columns: given "Anna" and middle
 * null give "Anna", both "Anna" and "Maria" give "Anna Maria"; a blank result becomes null.
 */
fun getFirstName(data: Cursor, mimetype: String?): String? = if (mimetype == "vnd.android.cursor.item/name") {
	listOf(
		data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME),
		data.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
	)
		.filterNotNull()
		.map { index -> index.takeIf { !data.isNull(it) }?.let(data::getString) }
		.filterNotNull()
		.joinToString(" ")
		.takeIf { it.isNotBlank() }
} else null

fun getEmail(data: Cursor, mimetype: String?): String? = if (mimetype == "vnd.android.cursor.item/email_v2") {
	data.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA).takeIf { !data.isNull(it) }?.let(data::getString)
		?.takeIf { it.isNotBlank() }
} else null

/**
 * Only birthday event rows yield a date; the start date must match yyyy-MM-dd and is read as
 * midnight UTC, so "1990-05-12" becomes 1990-05-12T00:00Z, while text that fails to parse gives
 * null.
 */
fun getBirthday(data: Cursor, mimetype: String?): Date? = if (mimetype == "vnd.android.cursor.item/contact_event") {
	if (data.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE).takeIf { !data.isNull(it) }?.let(data::getInt) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
		data.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE).takeIf { !data.isNull(it) }?.let(data::getString)?.let {
			try {
				SimpleDateFormat("yyyy-MM-dd", Locale.US).also { format -> format.timeZone = TimeZone.getTimeZone("UTC") }.parse(it)
			} catch (exception: ParseException) {
				null
			}
		}
	} else null
} else null

/**
 * Keeps the people with a first or last name (and matching [predicate]) and sorts them by "last
 * first", trimmed, so a person with no last name sorts by first name.
 */
fun Collection<Person>.sortAndFilter(predicate: (Person) -> Boolean = AnyPersonPredicate()): List<Person> =
	filter(HasNamePredicate())
		.filter(predicate)
		.sortedWith(LastFirstNameComparator<Person>())

/**
 * Reads the device contacts whose ids are not in [ignoreContactIds], one person per contact, each
 * marked as a contact still to import. Without READ_CONTACTS the list is empty.
 */
fun readContacts(context: Context, ignoreContactIds: List<Int>): List<Person> {
	if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
		return emptyList()
	}
	val contacts = linkedMapOf<Int, Person>()
	// Ids are joined inline, so [3, 7] gives "contact_id NOT IN (3,7)"; an empty list uses no
	// selection at all instead of an empty IN list.
	val selection = if (ignoreContactIds.isNotEmpty()) "${ContactsContract.Data.CONTACT_ID} NOT IN (${ignoreContactIds.joinToString(",")})" else null
	// A null cursor leaves the map empty; use closes the cursor after the last row.
	context.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, null, null)?.use { cursor ->
		while (cursor.moveToNext()) {
			val contactId = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
				.let { if (it < 0 || cursor.isNull(it)) null else cursor.getInt(it) }
			val mimeType = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
				.let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
			if (contactId != null && mimeType != null) {
				update(cursor, contactId, mimeType, contacts)
			}
		}
	}
	// The map's insertion order is discarded here, and people still without any name after merging
	// are dropped.
	return contacts.values.sortAndFilter()
}
