package com.fenletix.android.feature.contacts

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.fenletix.android.ui.compose.R as UiR

/**
 * The people list and person form as the app reaches them: the "People" menu of the cash-group
 * list, and the member chooser of the cash-group form.
 */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The device's address book: contact 7, Carl Cox, with an e-mail address. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, "data1", "data2", "data3", "data5")).apply {
                addRow(arrayOf<Any?>(7, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Carl Cox", "Carl", "Cox", null))
                addRow(arrayOf<Any?>(7, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "carl@example.org", 1, null, null))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun realm(main: MainActivity) = PersistenceHelper(main).realm

    private fun store(main: MainActivity, person: Person) = person.also { p -> realm(main).writeBlocking { createOrUpdate(p) } }

    private fun people(main: MainActivity) = realm(main).query<Person>("deletedAt == nil").find()

    private fun shown(tag: String) = compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(tag: String) {
        compose.waitUntil(10_000) { shown(tag) }
        compose.onNodeWithTag(tag, useUnmergedTree = true).performClick()
    }

    private fun menu(description: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(description).performClick()
    }

    private fun openPeople(main: MainActivity) = menu(main.getString(com.fenletix.cash.R.string.people))

    private fun withDeviceContacts() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

    @Test
    fun peopleListSearchesByNameOrEmailAndOpensAPerson() {
        val main = AppStart.launch(compose)
        val ann = store(main, Person(firstName = "Ann", lastName = "Lee"))
        val bob = store(main, Person(firstName = "Bob", lastName = "Roe", email = "bob@example.org"))
        openPeople(main)
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") && shown("PERSON_${bob.id}") }
        menu(main.getString(UiR.string.search))
        compose.onNodeWithTag("SEARCH_FIELD").performTextInput("example.org")
        compose.waitUntil(10_000) { !shown("PERSON_${ann.id}") }
        click("PERSON_${bob.id}")
        compose.waitUntil(10_000) { shown("FIELD_lastName") }
        compose.onNodeWithText("Roe").assertIsDisplayed()
    }

    @Test
    fun addedPersonIsStoredOnceItsEmailIsValid() {
        val main = AppStart.launch(compose)
        openPeople(main)
        click("ADD")
        compose.onNodeWithTag("FIELD_firstName").performTextInput("Ann")
        compose.onNodeWithTag("FIELD_lastName").performTextInput("Lee")
        compose.onNodeWithTag("FIELD_email").performTextInput("ann@")
        compose.waitForIdle()
        if (shown("SAVE")) click("SAVE")
        compose.waitForIdle()
        assertTrue("a person with an invalid e-mail address is not stored", people(main).isEmpty())
        compose.onNodeWithTag("FIELD_email").performTextInput("example.org")
        click("SAVE")
        compose.waitUntil(10_000) { people(main).isNotEmpty() }
        val ann = people(main).single()
        assertEquals(listOf("Ann", "Lee", "ann@example.org"), listOf(ann.firstName, ann.lastName, ann.email))
    }

    @Test
    fun duplicateNameShowsAnError() {
        val main = AppStart.launch(compose)
        store(main, Person(firstName = "Ann", lastName = "Lee"))
        openPeople(main)
        click("ADD")
        compose.onNodeWithTag("FIELD_firstName").performTextInput("Ann")
        compose.onNodeWithTag("FIELD_lastName").performTextInput("Lee")
        compose.waitUntil(10_000) { shows(main.getString(R.string.error_duplicate)) }
    }

    @Test
    fun personIsEditedAndDeletedFromTheForm() {
        val main = AppStart.launch(compose)
        val ann = store(main, Person(firstName = "Ann", lastName = "Lee"))
        openPeople(main)
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") }
        click("PERSON_${ann.id}")
        compose.waitUntil(10_000) { shown("FIELD_lastName") }
        compose.onNodeWithTag("FIELD_lastName").performTextClearance()
        compose.onNodeWithTag("FIELD_lastName").performTextInput("Long")
        click("SAVE")
        compose.waitUntil(10_000) { people(main).singleOrNull()?.lastName == "Long" }
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") }
        click("PERSON_${ann.id}")
        menu(main.getString(UiR.string.delete))
        compose.onNodeWithText(main.getString(UiR.string.yes)).performClick()
        compose.waitUntil(10_000) { people(main).isEmpty() }
    }

    @Test
    fun deletingSelectedPeopleKeepsTheOnesInACashGroup() {
        val main = AppStart.launch(compose)
        val ann = store(main, Person(firstName = "Ann", lastName = "Lee"))
        val bob = store(main, Person(firstName = "Bob", lastName = "Roe"))
        realm(main).writeBlocking { createOrUpdate(CashGroup().apply { name = "Trip"; memberOriginIds.add(ann.originId) }) }
        openPeople(main)
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") && shown("PERSON_${bob.id}") }
        compose.onNodeWithTag("PERSON_${ann.id}", useUnmergedTree = true).performTouchInput { longClick() }
        click("PERSON_${bob.id}")
        compose.waitUntil(10_000) { shows(main.resources.getQuantityString(UiR.plurals.selected_items_multiple, 2, 2)) }
        click("DELETE")
        compose.onNodeWithText(main.getString(UiR.string.yes)).performClick()
        compose.waitUntil(10_000) { people(main).size == 1 }
        assertEquals(ann.id, people(main).single().id)
    }

    @Test
    fun mergedPeopleBecomeTheFirstSelectedAndKeepItsCashGroups() {
        val main = AppStart.launch(compose)
        val ann = store(main, Person(firstName = "Ann", lastName = "Lee"))
        val twin = store(main, Person(firstName = "Ann ", lastName = "Leigh", email = "ann@example.org"))
        val trip = CashGroup().apply { name = "Trip"; memberOriginIds.add(twin.originId) }
        realm(main).writeBlocking { createOrUpdate(trip) }
        openPeople(main)
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") && shown("PERSON_${twin.id}") }
        compose.onNodeWithTag("PERSON_${ann.id}", useUnmergedTree = true).performTouchInput { longClick() }
        click("PERSON_${twin.id}")
        menu(main.getString(R.string.merge))
        compose.onNodeWithText(main.getString(UiR.string.yes)).performClick()
        compose.waitUntil(10_000) { people(main).size == 1 }
        val kept = people(main).single()
        assertEquals(ann.id, kept.id)
        assertEquals("Ann", kept.firstName)
        assertEquals(setOf("Lee", "Leigh"), kept.lastName.split(" ").toSet())
        assertEquals("ann@example.org", kept.email)
        assertEquals(listOf(ann.originId), realm(main).query<CashGroup>().find().single().memberOriginIds.toList())
    }

    @Test
    fun deviceContactIsListedAndImportedOnConfirmation() {
        withDeviceContacts()
        val main = AppStart.launch(compose)
        openPeople(main)
        compose.waitUntil(10_000) { shows("Carl Cox") }
        compose.onNodeWithText("Carl Cox").performClick()
        compose.onNodeWithText(main.getString(UiR.string.yes)).performClick()
        compose.waitUntil(10_000) { people(main).isNotEmpty() }
        val carl = people(main).single()
        assertEquals(listOf("Carl", "Cox", "carl@example.org", "7"), listOf(carl.firstName, carl.lastName, carl.email, carl.contactId))
        compose.waitUntil(10_000) { shown("PERSON_${carl.id}") }
    }

    @Test
    fun personFormSuggestsDeviceContactsMatchingTheName() {
        withDeviceContacts()
        val main = AppStart.launch(compose)
        openPeople(main)
        click("ADD")
        compose.onNodeWithTag("FIELD_firstName").performTextInput("car")
        click("SUGGESTION_7")
        compose.waitUntil(10_000) { shows("Cox") }
        click("SAVE")
        compose.waitUntil(10_000) { people(main).isNotEmpty() }
        assertEquals(listOf("Carl", "Cox", "7"), people(main).single().let { listOf(it.firstName, it.lastName, it.contactId) })
    }

    @Test
    fun cashGroupMemberChooserListsPeopleAndAddsThePickedOne() {
        val main = AppStart.launch(compose)
        val ann = store(main, Person(firstName = "Ann", lastName = "Lee"))
        click("ADD")
        click("FIELD_ADD_crewOriginIds")
        compose.waitUntil(10_000) { shown("PERSON_${ann.id}") }
        click("PERSON_${ann.id}")
        compose.waitUntil(10_000) { !shown("RELATION_CHOOSER_OVERLAY") }
        compose.onNode(hasTestTag("PERSON_${ann.id}") and hasAnyAncestor(hasTestTag("FIELD_LIST_crewOriginIds")), useUnmergedTree = true)
            .assertExists()
    }
}
