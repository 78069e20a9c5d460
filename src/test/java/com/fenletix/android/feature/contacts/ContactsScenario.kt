/*
 * Shared base for the contacts tests. It holds the Compose rule and small helpers that read and
 * write Person rows through the app's realm and that drive the UI by test tag or content
 * description. The nested provider answers as the device address book. withDeviceContacts grants
 * READ_CONTACTS and registers that provider under the contacts authority, and the tests call it
 * before launching the app. Every UI helper waits up to ten seconds for its node before acting,
 * because the screens appear asynchronously.
 */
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
abstract class ContactsScenario {
    /**
     * An empty rule: AppStart.launch starts the activity, and the rule only finds and drives its
     * Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The device's address book: contact 7, Carl Cox, with an e-mail address. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        // Ignores the uri, projection, selection and sort, so every query gets the same two rows
        // for contact 7. On the name row, data1 to data3 hold display, given and family name; on
        // the e-mail row, the address and its type.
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

    protected fun realm(main: MainActivity) = PersistenceHelper(main).realm

    /**
     * Writes with createOrUpdate and hands back the same object, so callers can build the row tag
     * from its id.
     */
    protected fun store(main: MainActivity, person: Person) = person.also { p -> realm(main).writeBlocking { createOrUpdate(p) } }

    /**
     * Rows carrying a deletedAt mark are left out, so a soft delete counts as gone.
     */
    protected fun people(main: MainActivity) = realm(main).query<Person>("deletedAt == nil").find()

    /**
     * Uses the unmerged tree, so tags on nodes merged into a clickable parent are still found.
     * Gives true once at least one node carries the tag.
     */
    protected fun shown(tag: String) = compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    protected fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The wait comes first because onNodeWithTag fails at once when the node is not yet composed.
     */
    protected fun click(tag: String) {
        compose.waitUntil(10_000) { shown(tag) }
        compose.onNodeWithTag(tag, useUnmergedTree = true).performClick()
    }

    /**
     * After the wait, onNodeWithContentDescription still fails if more than one node carries the
     * description.
     */
    protected fun menu(description: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(description).performClick()
    }

    /**
     * The People entry uses the app module's string, not the shared UI one.
     */
    protected fun openPeople(main: MainActivity) = menu(main.getString(com.fenletix.cash.R.string.people))

    protected fun withDeviceContacts() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Content queries against the ContactsContract authority now reach DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

}
