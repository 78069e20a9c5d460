/*
 * Edits the board's exchange rates, where typing one direction fills in the inverse of the other.
 * Reset brings back the downloaded default for one pair. Saving stores every rate at four
 * decimals. The board starts with three rates and no CHF-EUR, and the saved map keeps just those
 * three keys.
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
class BoardCashExchangeRatesAreEditedResetAndSavedInBothDirectionsTest : BoardCashScenario() {
    @Test
    fun exchangeRatesAreEditedResetAndSavedInBothDirections() {
        // EUR-USD 1.2 and USD-EUR 0.8 are deliberately not inverses, so each later change to them
        // shows up.
        openBoard(dinner(), deposit("50.00", "USD"),
            rates = mapOf("EUR-USD" to BigDecimal("1.2"), "USD-EUR" to BigDecimal("0.8"), "EUR-CHF" to BigDecimal("0.95")))
        // "-20.00 EUR" showing means the board has loaded before the menus are used.
        awaitText("-20.00 EUR")
        // Premium is bought before the exchange-rates menu is opened.
        buyPremium()
        menu(main.getString(R.string.exchange_rates))
        await("RATE-EUR-USD"); field("RATE-EUR-USD").performTextClearance()
        field("RATE-EUR-USD").performTextInput("2")
        // Typing 2 for EUR-USD sets USD-EUR to 1 / 2, shown as 0.5000.
        compose.waitUntil(10_000) { field("RATE-USD-EUR").fetchSemanticsNode().config.toString().contains("0.5000") }
        // Reset takes the default rate USD-EUR 0.91 downloaded from the stub server, and its inverse
        compose.onAllNodes(hasText("⇐⇒") and hasAnyAncestor(hasTestTag("RATE-USD-EUR")), useUnmergedTree = true).onFirst().performClick()
        // After the reset, USD-EUR is 0.91, and its inverse 1 / 0.91 = 1.098901… is shown as
        // 1.0989.
        compose.waitUntil(10_000) { field("RATE-EUR-USD").fetchSemanticsNode().config.toString().contains("1.0989") }
        tag("SAVE").performClick()
        // compareTo is used because BigDecimal equality also compares scale: 0.91 and 0.9100 are
        // equal only by compareTo.
        compose.waitUntil(10_000) { board()?.parsedExchangeRates?.get("USD-EUR")?.compareTo(BigDecimal("0.91")) == 0 }
        // All saved rates carry four decimals, so the untouched EUR-CHF 0.95 reads back as 0.9500.
        assertEquals(mapOf("EUR-USD" to BigDecimal("1.0989"), "USD-EUR" to BigDecimal("0.9100"), "EUR-CHF" to BigDecimal("0.9500")),
            board()!!.parsedExchangeRates)
        // The board's transfers button must show again after saving.
        await("BUTTON_transfers")
    }
}
