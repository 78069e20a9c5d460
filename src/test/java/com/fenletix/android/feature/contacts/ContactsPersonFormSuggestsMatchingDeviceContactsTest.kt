/*
 * Drives the person form against the test address book. With device contacts installed, the add
 * form lists contact 7 as a suggestion before anything is typed. A first name that does not match
 * hides it, and a last-name fragment that does match brings it back. Clicking the suggestion fills
 * the form, and saving stores one person linked to contact 7.
 */
package com.fenletix.android.feature.contacts

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.fenletix.cash.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class ContactsPersonFormSuggestsMatchingDeviceContactsTest : ContactsScenario() {
    @Test
    fun personFormSuggestsMatchingDeviceContacts() {
        withDeviceContacts()
        val main = AppStart.launch(compose)
        openPeople(main)
        click("ADD")
        // With both name fields empty, the suggestion already appears.
        compose.waitUntil(10_000) { shown("SUGGESTION_7") }
        compose.onNodeWithTag("FIELD_firstName").performTextInput("Dan")
        compose.waitForIdle()
        assertFalse("a contact that does not match the name is not suggested", shown("SUGGESTION_7"))
        // The first name is cleared so that only the last-name fragment decides; "co" must match
        // Cox despite the lower case.
        compose.onNodeWithTag("FIELD_firstName").performTextClearance()
        compose.onNodeWithTag("FIELD_lastName").performTextInput("co")
        // The suggestions are below the fields
        compose.onNodeWithTag("SUGGESTION_7", useUnmergedTree = true).performScrollTo().performClick()
        click("SAVE")
        compose.waitUntil(10_000) { people(main).isNotEmpty() }
        val carl = people(main).single()
        // The saved person carries the contact's name, its e-mail and its contact id as a string.
        assertEquals(listOf("Carl", "Cox", "carl@example.org", "7"), listOf(carl.firstName, carl.lastName, carl.email, carl.contactId))
    }
}
