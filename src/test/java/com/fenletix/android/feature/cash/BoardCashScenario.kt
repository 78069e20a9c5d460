/*
 * Shared base for the board-cash screen tests. Each test calls openBoard, which launches the app
 * through the empty compose rule, writes people, a cash group and, if asked, a board into the
 * realm, then opens that group's board. The await, tag, field, menu and pick helpers find and
 * drive nodes by test tag in the unmerged semantics tree, while board and awaitStored read back
 * what the screens stored. buyPremium feeds an owned-subscription result into the billing view
 * models so premium features appear. main and the lazy helper exist only after openBoard, and stop
 * relies on that when it tears down.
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
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.ui.FeatureViewModel
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel
import com.fenletix.logbook.feature.billing.ui.PurchasesQueryListener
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The board-cash screens, reached from a cash group of the start page. */
abstract class BoardCashScenario {
    /**
     * An empty rule launches no activity of its own; openBoard starts MainActivity through
     * AppStart, and the rule then drives whatever that activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set only by openBoard; stop checks isInitialized so that a test failing earlier skips
     * cleanup instead of throwing.
     */
    protected lateinit var main: MainActivity
    /**
     * Random origin ids, fresh for each test instance. Each one is stored as both a Person's id
     * and originId, and members, expense shares and transfer tags all refer to it.
     */
    protected val ann = UUID.randomUUID()
    protected val bob = UUID.randomUUID()
    protected val cid = UUID.randomUUID()
    /**
     * Used as the cash group's id and originId; the board row, the start-page tag CASH_GROUP_ and
     * board() lookups all key on it.
     */
    protected val groupId = UUID.randomUUID()

    /**
     * Lazy because it needs main: touching it before openBoard throws on the uninitialized
     * lateinit.
     */
    protected val helper by lazy { PersistenceHelper(main) }

    protected fun realm() = helper.realm

    /** Stops the screens' view models and closes this test's realm, so nothing runs on into the next test. */
    @After
    fun stop() {
        // View models are cleared before the realm is closed, so none of them still works on a
        // closed realm.
        if (::main.isInitialized) main.viewModelStore.clear()
        if (::main.isInitialized) realm().close()
    }

    /** Starts the app, stores the group (and its board if [expenses] are given) and opens its board. */
    protected fun openBoard(vararg expenses: Expense, rates: Map<String, BigDecimal> = emptyMap(), members: List<UUID> = listOf(ann, bob)) {
        // Launching comes first because helper, and with it every realm access below, needs main.
        main = AppStart.launch(compose)
        // Everything is written in one blocking transaction before the UI is driven. Cid is always
        // stored as a person, even when he is not among the members.
        realm().writeBlocking {
            listOf(ann to "Ann", bob to "Bob", cid to "Cid").forEach { (origin, name) ->
                copyToRealm(Person(id = origin.toRealmUUID(), originId = origin.toRealmUUID(), firstName = name))
            }
            copyToRealm(CashGroup().apply {
                id = groupId.toRealmUUID(); originId = id!!; name = "Trip"
                memberOriginIds.addAll(members.map { it.toRealmUUID() })
            })
            // An empty call writes no board, so board() stays null until the screens create one;
            // rates are stored only together with expenses.
            if (expenses.isNotEmpty()) copyToRealm(BoardCash(id = RealmUUID.random(), groupType = "CashGroup", groupId = groupId.toRealmUUID()).apply {
                parsedExpenses = expenses.toList()
                parsedExchangeRates = rates
            })
        }
        // The board counts as open once its transfers button exists.
        await("CASH_GROUP_$groupId").performClick()
        await("BUTTON_transfers")
    }

    /** The test's own call stands in for Play's answer: the premium subscription is owned. */
    protected fun buyPremium() {
        // An OK result and an acknowledged purchase of the premium product are built by hand and
        // handed straight to the listener, so no billing connection is made.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"com.fenletix.cash","productIds":["premium"],"purchaseTime":1700000000000,""" +
                """"purchaseState":0,"purchaseToken":"token","acknowledged":true}""", "signature")
        // ViewModelProvider(main) returns the activity's own instances, the same ones the screens
        // observe.
        PurchasesQueryListener(ViewModelProvider(main)[PremiumSubscriptionViewModel::class.java]).onQueryPurchasesResponse(ok, mutableListOf(purchase))
        // Blocks until the available features include EXCHANGE_RATES, which shows the purchase was
        // processed.
        AppStart.waitFor { Feature.EXCHANGE_RATES in ViewModelProvider(main)[FeatureViewModel::class.java].availableFeatures.value }
        // The main view hands the features on to the screens
        compose.waitForIdle()
    }

    /**
     * find() on first() yields null while the group has no board.
     */
    protected fun board() = realm().query<BoardCash>("groupId == $0", groupId.toRealmUUID()).first().find()

    /**
     * Waits up to 10 s for any node with the tag, then returns the first one. The unmerged tree is
     * searched so that tags inside merged nodes are found too. If none appears in time, the wait
     * throws.
     */
    protected fun await(tag: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true).onFirst()
    }

    /**
     * Substring match, so "5.00" also matches "5.00 EUR".
     */
    protected fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * With no board the left side is null, and == true makes that false, so the wait goes on until
     * a board exists and passes the check.
     */
    protected fun awaitStored(check: (List<Expense>) -> Boolean) =
        compose.waitUntil(10_000) { board()?.parsedExpenses?.let(check) == true }

    /** Clicks a menu item, in the app bar or in its overflow menu. */
    protected fun menu(title: String) {
        // The overflow menu is opened only when no node carries the title as content description
        // yet.
        if (compose.onAllNodesWithContentDescription(title).fetchSemanticsNodes().isEmpty())
            tag("MENU_MORE").performClick()
        compose.onAllNodesWithContentDescription(title).onFirst().performClick()
    }

    protected fun pick(field: String, option: String) {
        tag(field).performClick()
        // Opens the field, then clicks the last of all nodes tagged OPTION_ plus the option: with
        // two matches, index 1.
        compose.onAllNodesWithTag("OPTION_$option", useUnmergedTree = true).fetchSemanticsNodes().size.let {
            compose.onAllNodesWithTag("OPTION_$option", useUnmergedTree = true)[it - 1].performClick()
        }
    }

    /**
     * Unlike await, onNodeWithTag fails when it is used if more than one node carries the tag.
     */
    protected fun tag(tag: String) = compose.onNodeWithTag(tag, useUnmergedTree = true)

    /** The field tagged [tag] inside the node tagged [parent]. */
    protected fun field(parent: String, tag: String = "FIELD_value") =
        compose.onAllNodes(hasTestTag(tag) and hasAnyAncestor(hasTestTag(parent)), useUnmergedTree = true).onFirst()

    /**
     * Ann pays, and the amount is halved between Ann and Bob: "20.00" gives 10.00 each. Dividing
     * by 2 always terminates, so BigDecimal.divide cannot throw here.
     */
    protected fun dinner(amount: String = "20.00", split: Split = Split.ABSOLUTE) = Expense(name = "Dinner", amount = BigDecimal(amount),
        payedByPersonOriginId = ann, split = split,
        payedForPersonOriginIds = listOf(ann to BigDecimal(amount).divide(BigDecimal(2)), bob to BigDecimal(amount).divide(BigDecimal(2))))

    /**
     * Bob pays the amount into the board cash in the given currency, with no shares listed.
     */
    protected fun deposit(amount: String, currency: String) =
        Expense(name = "Deposit", amount = BigDecimal(amount), currency = currency, payedByPersonOriginId = bob)

}
