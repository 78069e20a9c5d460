package com.fenletix.cash.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.R
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashGroupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun store(main: MainActivity, group: CashGroup) =
        group.also { g -> PersistenceHelper(main).realm.writeBlocking { createOrUpdate(g) } }

    private fun groups(main: MainActivity) = PersistenceHelper(main).realm.query<CashGroup>("deletedAt == nil").find()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun dump() = println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = 40))

    @Test
    fun addedGroupIsStoredAndListed() {
        val main = AppStart.launch(compose)
        compose.onNodeWithTag("ADD").performClick()
        compose.onNodeWithTag("FIELD_name").performTextInput("Trip")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { groups(main).isNotEmpty() }
        assertEquals("Trip", groups(main).single().name)
        compose.waitUntil(10_000) { shows("Trip") }
    }

    @Test
    fun listShowsGroupsNewestFirstAndSearchFiltersByName() {
        val main = AppStart.launch(compose)
        store(main, CashGroup().apply { name = "Alpha" })
        store(main, CashGroup().apply { name = "Zulu" })
        store(main, CashGroup().apply { name = "Gone"; deletedAt = RealmInstant.now() })
        compose.waitUntil(10_000) { shows("Alpha") }
        val tops = listOf("Zulu", "Alpha").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue("newest first", tops[0] < tops[1])
        assertTrue("deleted groups are hidden", !shows("Gone"))
        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNodeWithTag("SEARCH_FIELD").performTextInput("zul")
        compose.waitUntil(10_000) { !shows("Alpha") }
        assertTrue(shows("Zulu"))
    }

    @Test
    fun longPressSelectedGroupIsDeletedAfterConfirmation() {
        val main = AppStart.launch(compose)
        val group = store(main, CashGroup().apply { name = "Trip" })
        compose.waitUntil(10_000) { shows("Trip") }
        compose.onNodeWithTag("CASH_GROUP_${group.id}", useUnmergedTree = true).performTouchInput { longClick() }
        compose.onNodeWithText(main.resources.getQuantityString(R.plurals.selected_items_multiple, 1, 1)).assertExists()
        compose.onNodeWithTag("DELETE").performClick()
        // the list's progress bar animates while the deletion runs
        compose.onNodeWithText(main.getString(R.string.yes)).performClick()
        compose.mainClock.autoAdvance = false
        compose.waitUntil(10_000) { groups(main).isEmpty() }
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitUntil(10_000) { !shows("Trip") }
    }

    @Test
    fun groupOpensItsBoardAndTheBoardMenuEditsIt() {
        val main = AppStart.launch(compose)
        val group = store(main, CashGroup().apply { name = "Trip" })
        compose.waitUntil(10_000) { shows("Trip") }
        compose.onNodeWithTag("CASH_GROUP_${group.id}", useUnmergedTree = true).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("BUTTON_transfers", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("FIELD_name").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("FIELD_name").performTextReplacement("Trip 2")
        compose.onNodeWithTag("SAVE").performClick()
        compose.waitUntil(10_000) { groups(main).single().name == "Trip 2" }
    }

    @Test
    fun peopleMenuOpensThePeopleList() {
        AppStart.launch(compose)
        compose.onNodeWithContentDescription("People").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("PEOPLE_LIST").fetchSemanticsNodes().isNotEmpty() }
    }
}
