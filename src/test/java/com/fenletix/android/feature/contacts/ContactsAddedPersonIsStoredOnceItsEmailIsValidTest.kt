/*
 * Checks that a new person is saved only once the e-mail field holds a valid address. The test
 * opens the people list, starts adding, enters both names and the incomplete address "ann@", tries
 * to save and finds nothing stored. It then completes the address and expects exactly one stored
 * person with all three fields.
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
import com.fenletix.android.ui.compose.R as UiR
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

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class ContactsAddedPersonIsStoredOnceItsEmailIsValidTest : ContactsScenario() {
    @Test
    fun addedPersonIsStoredOnceItsEmailIsValid() {
        val main = AppStart.launch(compose)
        openPeople(main)
        click("ADD")
        compose.onNodeWithTag("FIELD_firstName").performTextInput("Ann")
        compose.onNodeWithTag("FIELD_lastName").performTextInput("Lee")
        compose.onNodeWithTag("FIELD_email").performTextInput("ann@")
        // Lets validation settle before the test looks for the save action.
        compose.waitForIdle()
        // Save is clicked only if it is shown, since it may be absent while the address is
        // invalid; either way nothing may be stored.
        if (shown("SAVE")) click("SAVE")
        compose.waitForIdle()
        assertTrue("a person with an invalid e-mail address is not stored", people(main).isEmpty())
        compose.onNodeWithTag("FIELD_email").performTextInput("example.org")
        click("SAVE")
        // The person is stored asynchronously, so the test polls for up to 10 s.
        compose.waitUntil(10_000) { people(main).isNotEmpty() }
        // single() fails if more than one person was stored, for example by a double save.
        val ann = people(main).single()
        assertEquals(listOf("Ann", "Lee", "ann@example.org"), listOf(ann.firstName, ann.lastName, ann.email))
    }
}
