/*
 * Opens a cash board with one USD deposit through BoardCashScenario's helpers, picks the exchange
 * rates menu item and expects the premium screen first: both product buttons show the unpriced
 * text and are disabled. Once buyPremium has run, the same item must lead to a screen with a SAVE
 * tag.
 */
package com.fenletix.logbook.feature.billing

import androidx.compose.ui.test.assertAll
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import com.fenletix.android.feature.cash.BoardCashScenario
import com.fenletix.android.feature.cash.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Editing exchange rates is paid: unpaid, its menu item shows the premium screen; once bought, the editor. */
@RunWith(RobolectricTestRunner::class)
class PremiumExchangeRatesShowThePremiumScreenUntilPaidTest : BoardCashScenario() {
    @Test
    fun exchangeRatesShowThePremiumScreenUntilPaid() {
        openBoard(dinner(), deposit("50.00", "USD"))
        menu(main.getString(R.string.exchange_rates))
        // The app's two products are listed; no store answers here, so they have no price and can't be bought
        compose.waitUntil(10_000) { compose.onAllNodesWithText("From ...").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("From ...").assertAll(isNotEnabled())
        buyPremium()
        await("SAVE")
    }
}
