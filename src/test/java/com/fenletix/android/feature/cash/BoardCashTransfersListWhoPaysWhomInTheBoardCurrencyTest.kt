/*
 * Checks that the transfers view nets two opposite debts into a single transfer. Bob's 15.00 half
 * of Ann's 30.00 dinner is set against Ann's 10.00 quarter of Bob's 40.00 museum, which leaves one
 * 5.00 EUR transfer between Ann and Bob.
 */
package com.fenletix.android.feature.cash

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.Exchange
import com.fenletix.android.feature.cash.realm.parsedExchangeRates
import com.fenletix.android.feature.cash.realm.parsedExpenses
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID
import java.math.BigDecimal
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One app start per test class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
class BoardCashTransfersListWhoPaysWhomInTheBoardCurrencyTest : BoardCashScenario() {
    @Test
    fun transfersListWhoPaysWhomInTheBoardCurrency() {
        // ABSOLUTE split paid by Ann, with 15.00 each for Ann and Bob.
        val dinner = dinner("30.00")
        // Bob pays 40 for a museum: Ann's share is 25 percent of it
        val museum = Expense(name = "Museum", amount = BigDecimal("40.00"), payedByPersonOriginId = bob, split = Split.PERCENT,
            payedForPersonOriginIds = listOf(ann to BigDecimal(25), bob to BigDecimal(75)))
        // Both expenses go into one stored board for the default members, Ann and Bob.
        openBoard(dinner, museum)
        // Waiting for the dinner's row makes sure the stored board is shown before switching to
        // the transfers.
        await("EXPENSE_${dinner.id}")
        // openBoard already waited for this button, so the click can happen right away.
        await("BUTTON_transfers").performClick()
        // Bob's share of Ann's dinner less Ann's share of Bob's museum
        await("TRANSFER_${ann}_$bob")
        // Exact text match: 15.00 − 10.00 = 5.00. It must be shown in EUR even though neither
        // expense sets a currency.
        compose.onNodeWithText("5.00 EUR").assertExists()
    }
}
