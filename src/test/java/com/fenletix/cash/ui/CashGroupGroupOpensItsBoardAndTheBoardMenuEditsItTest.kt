/*
 * Stores a group directly in the realm, then reaches it two ways: the row's chevron opens the
 * group's form, which back closes again, and a tap on the row opens its board, whose Edit action
 * opens the same form. Every step waits for a tag to appear or vanish before acting, because
 * screens change asynchronously. The last wait passes only once the realm's single live group
 * carries the new name.
 */
package com.fenletix.cash.ui

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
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

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class CashGroupGroupOpensItsBoardAndTheBoardMenuEditsItTest : CashGroupScenario() {
    @Test
    fun groupOpensItsBoardAndTheBoardMenuEditsIt() {
        val main = AppStart.launch(compose)
        val group = store(main, CashGroup().apply { name = "Trip" })
        compose.waitUntil(10_000) { shows("Trip") }
        // The row's chevron opens the group's form; back returns to the list
        compose.onNode(hasTestTag("BUTTON_3") and hasAnyAncestor(hasTestTag("CASH_GROUP_${group.id}")), useUnmergedTree = true).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("FIELD_name").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("FIELD_name").assertTextContains("Trip")
        // Back goes through the activity's dispatcher on the UI thread, as a system back press
        // would.
        compose.runOnUiThread { main.onBackPressedDispatcher.onBackPressed() }
        // No FIELD_name node left means the form closed and the list is showing again.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("FIELD_name").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("CASH_GROUP_${group.id}", useUnmergedTree = true).performClick()
        // The transfers button appearing marks the board as open.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("BUTTON_transfers", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("FIELD_name").fetchSemanticsNodes().isNotEmpty() }
        // Replacement clears the old text first; performTextInput would add to the existing Trip.
        compose.onNodeWithTag("FIELD_name").performTextReplacement("Trip 2")
        compose.onNodeWithTag("SAVE").performClick()
        // single() would throw if the edit had created a second live group instead of renaming
        // this one.
        compose.waitUntil(10_000) { groups(main).single().name == "Trip 2" }
    }
}
