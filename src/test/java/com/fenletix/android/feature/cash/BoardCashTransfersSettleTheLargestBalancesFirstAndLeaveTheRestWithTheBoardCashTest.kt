/*
 * Checks how the transfers view settles a three-person board that holds a cash deposit. Ann paid
 * 30.00 split equally, so Bob and Cid each owe her 10.00, while Bob has put 5.00 into the board
 * cash. Three transfers are expected, all with Ann's id first: one with Cid, one with Bob and one
 * whose other id is null. Their amounts must appear largest first.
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
class BoardCashTransfersSettleTheLargestBalancesFirstAndLeaveTheRestWithTheBoardCashTest : BoardCashScenario() {
    @Test
    fun transfersSettleTheLargestBalancesFirstAndLeaveTheRestWithTheBoardCash() {
        // Ann pays 30 for all three; Bob puts 5 into the board cash
        val dinner = Expense(name = "Dinner", amount = BigDecimal("30.00"), payedByPersonOriginId = ann, split = Split.EQUALLY,
            payedForPersonOriginIds = listOf(ann, bob, cid).map { it to BigDecimal("10.00") })
        // Cid has to be passed as a member here because the default list holds only Ann and Bob.
        openBoard(dinner, deposit("5.00", "EUR"), members = listOf(ann, bob, cid))
        await("EXPENSE_${dinner.id}")
        await("BUTTON_transfers").performClick()
        // Each transfer row is awaited by its tag. The third pairs Ann with a null id, which the
        // test takes as the board cash side.
        await("TRANSFER_${ann}_$cid")
        await("TRANSFER_${ann}_$bob")
        await("TRANSFER_${ann}_null")
        // INDICATOR nodes are read in tree order, so this also checks the order: 10.00 first
        // (Cid's share), then 5.00 (Bob's 10.00 less his 5.00 deposit) and 5.00 from the board
        // cash. Each node's text parts are joined into one string before comparing.
        assertEquals(listOf("10.00 EUR", "5.00 EUR", "5.00 EUR"),
            compose.onAllNodesWithTag("INDICATOR", useUnmergedTree = true).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].joinToString { text -> text.text } })
    }
}
