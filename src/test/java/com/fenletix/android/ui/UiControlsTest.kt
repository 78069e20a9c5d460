/*
 * Drives the shared list, form and top-bar controls through the launched app, filling the
 * cash-group and people lists by writing straight into the realm. Each test starts the app with
 * AppStart.launch and waits on test tags, texts or content descriptions, because screens and menu
 * items appear only after the main looper runs. Two tests bypass the screens. The pull-to-refresh
 * test replaces the activity content with a bare ListWrapper that has its own onRefresh. The
 * progress test runs work through the activity's ProgressViewModel and holds it open with a
 * CompletableDeferred.
 */
package com.fenletix.android.ui

import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import com.fenletix.android.ui.compose.main.ProgressViewModel
import kotlinx.coroutines.CompletableDeferred
import androidx.navigation.compose.rememberNavController
import com.fenletix.android.ui.compose.lists.ListWrapper
import com.fenletix.android.ui.compose.main.ScreenContextImpl
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onChildren
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.support.dataStore
import com.fenletix.android.ui.compose.R
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shared controls as the app's screens use them: the cash-group list (start page), its form, the
 * people list and the top bar; pull to refresh in a list of its own, as no screen passes a refresh.
 */
@RunWith(RobolectricTestRunner::class)
class UiControlsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Writes the new group before returning it, so its id can build the row tag.
     */
    private fun group(main: MainActivity, name: String) = CashGroup().apply { this.name = name }
        .also { g -> PersistenceHelper(main).realm.writeBlocking { createOrUpdate(g) } }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun searchMenuItemOpensAndCancelsTheSearchField() {
        val main = AppStart.launch(compose)
        // The start page begins with no cash groups, so the empty-list text is shown.
        compose.onNodeWithText(main.getString(R.string.empty_list)).assertIsDisplayed()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription(main.getString(R.string.search)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription(main.getString(R.string.search)).performClick()
        // The field holds a query when cancel is pressed, so cancel must close a field that is not
        // empty.
        compose.onNodeWithTag("SEARCH_FIELD").performTextInput("Tr")
        compose.onNodeWithTag("SEARCH_CANCEL").performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithTag("SEARCH_FIELD").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun longPressSelectsThenSelectAllAndDeleteAfterConfirmation() {
        val main = AppStart.launch(compose)
        val trip = group(main, "Trip")
        group(main, "Race")
        waitForText("Race")
        // A long press on one row starts selection with that row selected.
        compose.onNodeWithTag("CASH_GROUP_${trip.id}", useUnmergedTree = true).performTouchInput { longClick() }
        // The count text for one selected item must appear.
        waitForText(main.resources.getQuantityString(R.plurals.selected_items_multiple, 1, 1))
        // The menu reaches the top bar through the menu view model, off the main thread
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription(main.getString(R.string.select_all)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription(main.getString(R.string.select_all)).performClick()
        // Select all widens the selection to both groups, so the count reads 2.
        waitForText(main.resources.getQuantityString(R.plurals.selected_items_multiple, 2, 2))
        compose.onNodeWithTag("DELETE").performClick()
        compose.onNodeWithText(main.getString(R.string.yes)).performClick()
        // Success is read from the database: no cash group is left without a deletedAt mark.
        compose.waitUntil(10_000) { PersistenceHelper(main).realm.query<CashGroup>("deletedAt == nil").find().isEmpty() }
        waitForText(main.getString(R.string.empty_list))
    }

    @Test
    fun formAsksToSaveWhenLeftWithChanges() {
        val main = AppStart.launch(compose)
        compose.onNodeWithTag("ADD").performClick()
        compose.onNodeWithTag("FIELD_name").performTextInput("Trip")
        compose.onNodeWithTag("SAVE").assertIsDisplayed()
        // Back goes through the dispatcher on the UI thread, where the form's back handling is
        // registered.
        compose.runOnUiThread { main.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(main.getString(R.string.save_question_short)).assertIsDisplayed()
        // Rejecting leaves the form without saving
        compose.onNodeWithText(main.getString(R.string.no)).performClick()
        // Answering no returns to the empty list, showing that nothing was stored.
        waitForText(main.getString(R.string.empty_list))
    }

    @Test
    fun groupCollapsesOnItsHeaderAndIsRememberedCollapsed() {
        val main = AppStart.launch(compose)
        val ann = Person().apply { firstName = "Ann"; lastName = "Lee" }
            .also { p -> PersistenceHelper(main).realm.writeBlocking { createOrUpdate(p) } }
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription(main.getString(com.fenletix.cash.R.string.people)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription(main.getString(com.fenletix.cash.R.string.people)).performClick()
        // waitFor idles the main looper until the person's row exists, before the group headers
        // are read.
        AppStart.waitFor { compose.onAllNodesWithTag("PERSON_${ann.id}", useUnmergedTree = true).fetchSemanticsNodes().firstOrNull() }
        // The first group starts expanded
        compose.onAllNodesWithTag("GROUP_ITEM", useUnmergedTree = true)[0].onChildren().filterToOne(hasTestTag("EXPANDED")).assertExists()
        // Clicking the header collapses the group, so the person's row leaves the tree.
        compose.onAllNodesWithTag("GROUP_ITEM", useUnmergedTree = true)[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("PERSON_${ann.id}", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithTag("GROUP_ITEM", useUnmergedTree = true)[0].onChildren().filterToOne(hasTestTag("COLLAPSED")).assertExists()
        // The collapsed state reaches the data store asynchronously, so the wait lasts until the
        // stored value contains "=false".
        compose.waitUntil(10_000) {
            runBlocking { main.dataStore.data.first()[stringPreferencesKey("GROUP_EXPANDED_PEOPLE_LIST")] }
                ?.contains("=false") == true
        }
    }

    @Test
    fun pullingTheListDownRunsItsRefreshOnce() {
        val main = AppStart.launch(compose)
        var refreshed = 0
        compose.runOnUiThread {
            // The screen is replaced with a bare two-item list, so the only refresh handler is
            // this counter.
            main.setContent {
                ScreenContextImpl(rememberNavController(), rememberCoroutineScope(), remember { SnackbarHostState() })
                    .ListWrapper(listOf("Trip", "Race"), { it }, onRefresh = { refreshed++ }) { Text(it) }
            }
        }
        compose.onNodeWithTag("LIST_COLUMN").performTouchInput { swipeDown() }
        compose.waitUntil(10_000) { refreshed == 1 }
        // Idling after the first refresh gives a second call time to show up before the count is
        // checked.
        compose.waitForIdle()
        assertTrue(refreshed == 1)
    }

    @Test
    fun topBarShowsProgressWhileWorkRuns() {
        val main = AppStart.launch(compose)
        // Matches an indeterminate progress indicator.
        val bar = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)
        compose.waitForIdle()
        // No work runs after launch, so no indicator is shown.
        assertTrue(compose.onAllNodes(bar).fetchSemanticsNodes().isEmpty())
        val work = CompletableDeferred<Unit>()
        // The work suspends until the deferred completes, which keeps the progress showing.
        compose.runOnUiThread { ViewModelProvider(main)[ProgressViewModel::class.java].execute { work.await() } }
        compose.waitUntil(10_000) { compose.onAllNodes(bar).fetchSemanticsNodes().isNotEmpty() }
        work.complete(Unit)
        // Completing the work must take the indicator away.
        compose.waitUntil(10_000) { compose.onAllNodes(bar).fetchSemanticsNodes().isEmpty() }
    }
}
