/*
 * Three chained composables build the edit form for a Person. The first resolves a reference into
 * an entity through the view model and renders nothing until that entity emits. The second reads
 * device contacts into suggestions, leaving out contacts whose ids the view model reports, and
 * routes save and delete to the view model. The third draws the fields and suggestion rows, all of
 * which write straight into the shared entity. Local copies of the two names drive both the
 * duplicate check and the filtering of suggestions.
 */
package com.fenletix.android.feature.contacts.ui

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.contacts.R
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.feature.contacts.support.sortAndFilter
import com.fenletix.android.feature.contacts.support.update
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.ui.compose.forms.DatePickerFormField
import com.fenletix.android.ui.compose.forms.NameFormField
import com.fenletix.android.ui.compose.forms.OptionalEmailFormField
import com.fenletix.android.ui.compose.forms.Validations
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.Title
import com.fenletix.android.ui.entity.EntityColumnForm
import io.realm.kotlin.types.RealmInstant
import java.util.Date

@Suppress("DEPRECATION")
@Composable
fun ScreenContext.PersonForm(
    reference: PersonReference,
    viewModel: PersonFormViewModel = hiltViewModel<PersonFormViewModel>()
) {
    // Keyed on the reference, so a new reference reloads the entity; the string id is parsed to a
    // UUID and passed with a factory that builds a blank Person.
    LaunchedEffect(reference) {
        viewModel.setEntity(reference.id?.toUuidOrNull()) {
            Person()
        }
    }
    val person by viewModel.entity.collectAsState()
    // While the view model's entity is still null, no form is drawn.
    person?.let { PersonForm(entity = it) }
}

@Suppress("DEPRECATION")
@Composable
fun ScreenContext.PersonForm(
    entity: Person,
    viewModel: PersonFormViewModel = hiltViewModel<PersonFormViewModel>()
) {
    val context = LocalContext.current
    val ignoredContactIds = viewModel.ignoreContactIds.collectAsState()
    val suggestions = remember { mutableStateOf<List<Person>>(emptyList()) }
    // Starts at false, so deleting stays unavailable until the view model's flow emits.
    val isDeletable = viewModel.isDeletable.collectAsState(initial = false)
    rememberRequestContactsReadPermissions { }
    // An entity without an id is new, so a fixed title is shown instead of its display name.
    Title(if (entity.id == null) stringResource(R.string.person_new) else entity.displayName)
    // Loads suggestions from the device contacts, if the permission to read them was granted, and
    // again once the linked contact ids arrive
    LaunchedEffect(ignoredContactIds.value) {
        val ignoreContactIds = ignoredContactIds.value
        suggestions.value = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            val uri = ContactsContract.Data.CONTENT_URI
            val projection = arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            // Excludes contacts already linked, for example ids 3 and 7 give "contact_id NOT IN
            // (3,7)"; with no ids the selection is null and every data row is read.
            val selection = if (!ignoreContactIds.isNullOrEmpty()) "${ContactsContract.Data.CONTACT_ID} NOT IN (${ignoreContactIds.joinToString(",")})" else null
            // The Data table holds one row per name, email or phone item, so several rows of one
            // contact merge into a single Person keyed by contact id, in first-seen order.
            val contacts = linkedMapOf<Int, Person>()
            // The query may return null, in which case there are no suggestions; use closes the
            // cursor after the loop.
            context.contentResolver.query(uri, projection, selection, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contactId = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
                        .let { if (cursor.isNull(it)) null else cursor.getInt(it) }
                    val mimeType = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) }
                    // Rows missing a contact id or a MIME type are skipped, since neither the
                    // merge key nor the row kind is known.
                    if (contactId != null && mimeType != null) {
                        update(cursor, contactId, mimeType, contacts)
                    }
                }
            }
            contacts.values.sortAndFilter()
        } else {
            // Without the read permission the suggestion list is empty.
            emptyList()
        }
    }
    PersonForm(
        entity = entity, suggestions = suggestions.value, isDeletable = isDeletable.value,
        exists = { viewModel.exists(it) },
        onSaveCallback = { performWhileBack { viewModel.save() } },
        onDeleteCallback = { performWhileBack { viewModel.delete() } }
    )
}

@Composable
fun ScreenContext.PersonForm(
    entity: Person,
    suggestions: List<Person>,
    isDeletable: Boolean,
    exists: suspend (Person) -> Boolean,
    onSaveCallback: () -> Unit,
    onDeleteCallback: () -> Unit
) {
    val context = LocalContext.current
    // Mirrors of the names are held in state so that typing, or picking a suggestion, reruns the
    // duplicate check and refilters the suggestions.
    val firstName = remember { mutableStateOf(entity.firstName) }
    val lastName = remember { mutableStateOf(entity.lastName) }
    val isDuplicate = remember { mutableStateOf(false) }
    // The device contact last picked from the suggestions; the fields are rebuilt for it.
    val picked = remember { mutableStateOf<Person?>(null) }
    // Runs again after each name change and checks the entity itself, not these mirrored values.
    LaunchedEffect(firstName.value, lastName.value) {
        isDuplicate.value = exists(entity)
        if (isDuplicate.value) {
            showSnackbar(context.getString(R.string.error_duplicate))
        } else {
            hideSnackbar()
        }
    }
    // The duplicate flag goes to the shared form alongside the save and delete callbacks.
    EntityColumnForm(
        entity = entity, isDuplicate = isDuplicate.value,
        isDeletable = isDeletable, onSave = onSaveCallback, onDelete = onDeleteCallback
    ) { key(picked.value) {
        NameFormField(
            label = R.string.person_firstname,
            property = entity::firstName,
            onValueChange = { firstName.value = it }
        )
        // Only the last name is marked required; the first name has no validation.
        NameFormField(
            label = R.string.person_lastname,
            property = entity::lastName,
            validate = Validations.REQUIRED,
            onValueChange = { lastName.value = it }
        )
        OptionalEmailFormField(
            label = R.string.email,
            property = entity::email
        )
        // A cleared date stores epoch zero, which counts as no birthday.
        DatePickerFormField(
            labelId = R.string.person_birthday, property = entity::birthday,
            mapper = Pair({ it: RealmInstant -> it.toDate() }, { it: Date? -> it?.toRealmInstant() ?: RealmInstant.from(0, 0) })
        )
    }
        // While the person is new, device contacts matching the typed names are offered; picking
        // one fills the form with it and links the person to that contact.
        if (entity.id == null) {
            // Matching is case-insensitive on trimmed text; an empty name matches everything, so
            // before typing every suggestion is shown, and typing "an " keeps "Anna".
            suggestions.sortAndFilter {
                it.firstName.contains(firstName.value.trim(), true) && it.lastName.contains(lastName.value.trim(), true)
            }.forEach { suggestion ->
                Box(modifier = Modifier.testTag("SUGGESTION_${suggestion.contactId}").clickable {
                    // Copies the device contact into the entity and links it through contactId, so
                    // saving ties the person to that contact.
                    entity.contactId = suggestion.contactId
                    entity.firstName = suggestion.firstName
                    entity.lastName = suggestion.lastName
                    entity.email = suggestion.email
                    entity.birthday = suggestion.birthday
                    // Updating the mirrors narrows the list to the picked names and reruns the
                    // duplicate check.
                    firstName.value = suggestion.firstName
                    lastName.value = suggestion.lastName
                    // Changing the key discards the field composables, so they reload from the
                    // entity's new values.
                    picked.value = suggestion
                }) {
                    PersonListItem(suggestion)
                }
            }
        }
    }
}
