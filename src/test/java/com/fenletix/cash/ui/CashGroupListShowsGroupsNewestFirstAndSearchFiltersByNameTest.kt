/*
 * Checks ordering, hiding of deleted groups and search on the group list. Three groups are stored
 * directly, the last with deletedAt set; once Alpha shows, the vertical positions of Zulu and
 * Alpha are compared, Gone must be absent, and typing zul into the search field must leave Zulu
 * but not Alpha.
 */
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

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class CashGroupListShowsGroupsNewestFirstAndSearchFiltersByNameTest : CashGroupScenario() {
    @Test
    fun listShowsGroupsNewestFirstAndSearchFiltersByName() {
        val main = AppStart.launch(compose)
        // Zulu is stored after Alpha, and the list is expected to place it higher.
        store(main, CashGroup().apply { name = "Alpha" })
        store(main, CashGroup().apply { name = "Zulu" })
        store(main, CashGroup().apply { name = "Gone"; deletedAt = RealmInstant.now() })
        compose.waitUntil(10_000) { shows("Alpha") }
        // A smaller top is higher on screen: Zulu at 100 and Alpha at 180 passes, the reverse
        // fails.
        val tops = listOf("Zulu", "Alpha").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue("newest first", tops[0] < tops[1])
        // Checked only after Alpha is shown, so Gone's absence is not just a list that hasn't
        // loaded yet.
        assertTrue("deleted groups are hidden", !shows("Gone"))
        compose.onNodeWithContentDescription("Search").performClick()
        // Lowercase zul has to match Zulu, so the test also requires the filter to ignore case.
        compose.onNodeWithTag("SEARCH_FIELD").performTextInput("zul")
        // Alpha disappearing shows the filter has applied; Zulu is then checked to still be
        // present.
        compose.waitUntil(10_000) { !shows("Alpha") }
        assertTrue(shows("Zulu"))
    }
}
