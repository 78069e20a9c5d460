/*
 * Walks from the People menu to a new person's form, opens the date picker from the birthday
 * field, picks the 2nd of the current month and saves. The picker is driven in steps Robolectric
 * can carry out: a held press on the read-only field, a semantics click on the day, then the
 * dialog's OK and the form's SAVE. The stored birthday is read back from the realm and checked in
 * the default time zone.
 */
package com.fenletix.android.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.cash.AppStart
import com.fenletix.cash.R
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The date picker dialog as the person form's birthday field opens it (People menu, add person). */
@RunWith(RobolectricTestRunner::class)
class DatePickerDialogSetsThePersonsBirthdayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pickedDayBecomesTheBirthday() {
        val main = AppStart.launch(compose)
        val people = main.getString(R.string.people)
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(people).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(people).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("ADD").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("ADD").performClick()
        compose.onNodeWithTag("FIELD_lastName").performTextInput("Lee")
        // The read-only field opens the picker once it is seen pressed: a press held for a moment
        compose.onNodeWithTag("FIELD_birthday").performScrollTo().performTouchInput { down(center) }
        // The test clock moves 200 ms between down and up, so the press is held before it is
        // released.
        compose.mainClock.advanceTimeBy(200)
        compose.onNodeWithTag("FIELD_birthday").performTouchInput { up() }
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }

        // The picker opens on this month: the 2nd of it, then OK
        val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 2) }
        // (the day by its click action: under Robolectric a touch on the month pager does not reach the day)
        compose.onNode(hasText(SimpleDateFormat("MMMM d, yyyy", Locale.US).format(day.time), substring = true))
            .performSemanticsAction(SemanticsActions.OnClick).assertIsSelected()
        // OK writes the picked day into the field, and SAVE then stores the person.
        compose.onNodeWithText(main.getString(R.string.action_ok)).performClick()
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { PersistenceHelper(main).realm.query<Person>().find().isNotEmpty() }
        // The birthday is stored in epoch seconds; multiplying by 1000 gives the milliseconds
        // Calendar takes, read in the default time zone.
        val birthday = Calendar.getInstance().apply { timeInMillis = PersistenceHelper(main).realm.query<Person>().find().single().birthday.epochSeconds * 1000 }
        // The stored instant must fall at hour 0 of the 2nd of today's month and year, so no time
        // of day is kept.
        assertEquals(listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 2, 0),
                     listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY).map { birthday.get(it) })
    }
}
