package com.fenletix.android.feature.cash

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The board-cash screens, reached from a cash group of the start page. */
@RunWith(RobolectricTestRunner::class)
class BoardCashTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var main: MainActivity
    private val ann = UUID.randomUUID()
    private val bob = UUID.randomUUID()
    private val cid = UUID.randomUUID()
    private val groupId = UUID.randomUUID()

    private val helper by lazy { PersistenceHelper(main) }

    private fun realm() = helper.realm

    /** Stops the screens' view models and closes this test's realm, so nothing runs on into the next test. */
    @After
    fun stop() {
        if (::main.isInitialized) main.viewModelStore.clear()
        if (::main.isInitialized) realm().close()
    }

    /** Starts the app, stores the group (and its board if [expenses] are given) and opens its board. */
    private fun openBoard(vararg expenses: Expense, rates: Map<String, BigDecimal> = emptyMap(), members: List<UUID> = listOf(ann, bob)) {
        main = AppStart.launch(compose)
        realm().writeBlocking {
            listOf(ann to "Ann", bob to "Bob", cid to "Cid").forEach { (origin, name) ->
                copyToRealm(Person(id = origin.toRealmUUID(), originId = origin.toRealmUUID(), firstName = name))
            }
            copyToRealm(CashGroup().apply {
                id = groupId.toRealmUUID(); originId = id!!; name = "Trip"
                memberOriginIds.addAll(members.map { it.toRealmUUID() })
            })
            if (expenses.isNotEmpty()) copyToRealm(BoardCash(id = RealmUUID.random(), groupType = "CashGroup", groupId = groupId.toRealmUUID()).apply {
                parsedExpenses = expenses.toList()
                parsedExchangeRates = rates
            })
        }
        await("CASH_GROUP_$groupId").performClick()
        await("BUTTON_transfers")
    }

    private fun board() = realm().query<BoardCash>("groupId == $0", groupId.toRealmUUID()).first().find()

    private fun await(tag: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true).onFirst()
    }

    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitStored(check: (List<Expense>) -> Boolean) =
        compose.waitUntil(10_000) { board()?.parsedExpenses?.let(check) == true }

    /** Clicks a menu item, in the app bar or in its overflow menu. */
    private fun menu(title: String) {
        if (compose.onAllNodesWithContentDescription(title).fetchSemanticsNodes().isEmpty())
            tag("MENU_MORE").performClick()
        compose.onAllNodesWithContentDescription(title).onFirst().performClick()
    }

    private fun pick(field: String, option: String) {
        tag(field).performClick()
        compose.onAllNodesWithTag("OPTION_$option", useUnmergedTree = true).fetchSemanticsNodes().size.let {
            compose.onAllNodesWithTag("OPTION_$option", useUnmergedTree = true)[it - 1].performClick()
        }
    }

    private fun tag(tag: String) = compose.onNodeWithTag(tag, useUnmergedTree = true)

    /** The field tagged [tag] inside the node tagged [parent]. */
    private fun field(parent: String, tag: String = "FIELD_value") =
        compose.onAllNodes(hasTestTag(tag) and hasAnyAncestor(hasTestTag(parent)), useUnmergedTree = true).onFirst()

    private fun dinner(amount: String = "20.00", split: Split = Split.ABSOLUTE) = Expense(name = "Dinner", amount = BigDecimal(amount),
        payedByPersonOriginId = ann, split = split,
        payedForPersonOriginIds = listOf(ann to BigDecimal(amount).divide(BigDecimal(2)), bob to BigDecimal(amount).divide(BigDecimal(2))))

    private fun deposit(amount: String, currency: String) =
        Expense(name = "Deposit", amount = BigDecimal(amount), currency = currency, payedByPersonOriginId = bob)

    @Test
    fun boardListsExpensesWithBalanceChangesCurrencyAndDeletesSelected() {
        val dinner = dinner()
        val deposit = deposit("50.00", "USD")
        // No CHF rate is stored: that expense counts as zero in the balance
        openBoard(dinner, deposit, deposit("10.00", "CHF"),
            rates = mapOf("EUR-USD" to BigDecimal("1.10"), "USD-EUR" to BigDecimal("0.91")))
        await("EXPENSE_${dinner.id}")
        await("EXPENSE_${deposit.id}")
        compose.onNodeWithText("-20.00 EUR").assertExists()
        // -20 EUR + 50 USD * 0.91
        awaitText("25.50")
        pick("FIELD_currency", "USD")
        // -20 EUR * 1.10 + 50 USD
        awaitText("28.00")
        assertEquals("USD", board()!!.currency)
        tag("EXPENSE_${dinner.id}").performTouchInput { longClick() }
        tag("DELETE").performClick()
        awaitStored { list -> list.none { it.id == dinner.id } && list.size == 2 }
    }

    @Test
    fun addExpenseAndCashDepositFromTheFabMenu() {
        openBoard()
        await("ADD").performClick()
        tag("FAB_EXPENSES").performClick()
        await("FIELD_name").performTextInput("Taxi")
        field("HEADER", "FIELD_amount").performTextClearance()
        tag("FIELD_amount").performTextInput("30")
        pick("FIELD_payedByPersonOriginId", ann.toString())
        await("SAVE").performClick()
        awaitStored { it.size == 1 }
        val taxi = board()!!.parsedExpenses.single()
        assertEquals("Taxi" to BigDecimal("30.00"), taxi.name to taxi.amount)
        assertEquals(ann, taxi.payedByPersonOriginId)
        assertEquals(setOf(ann to BigDecimal("15.00"), bob to BigDecimal("15.00")), taxi.payedForPersonOriginIds!!.toSet())
        await("EXPENSE_${taxi.id}")

        tag("ADD").performClick()
        tag("FAB_FUNDS").performClick()
        await("FIELD_amount").performTextClearance()
        tag("FIELD_amount").performTextInput("100")
        await("SAVE").performClick()
        awaitStored { it.size == 2 }
        val deposit = board()!!.parsedExpenses.last()
        assertEquals(main.getString(R.string.cash_deposit) to BigDecimal("100.00"), deposit.name to deposit.amount)
        assertNull(deposit.payedForPersonOriginIds)
        await("EXPENSE_${deposit.id}")
    }

    @Test
    fun editAndDeleteAnExpense() {
        val dinner = dinner()
        openBoard(dinner)
        await("EXPENSE_${dinner.id}").performClick()
        await("FIELD_name").performTextClearance()
        tag("FIELD_name").performTextInput("Lunch")
        await("SAVE").performClick()
        awaitStored { it.singleOrNull()?.name == "Lunch" }
        assertEquals(dinner.copy(name = "Lunch").toString(), board()!!.parsedExpenses.single().toString())

        await("EXPENSE_${dinner.id}").performClick()
        await("FIELD_name")
        menu(main.getString(R.string.delete))
        compose.onAllNodesWithText(main.getString(R.string.yes)).onFirst().performClick()
        awaitStored { it.isEmpty() }
    }

    @Test
    fun invalidSplitShowsErrorAndBlocksSaving() {
        val dinner = dinner()
        openBoard(dinner)
        await("EXPENSE_${dinner.id}").performClick()
        // Ann's share drops from 10 to 5: the shares add up to 15 of 20
        await("PERSON_$ann"); field("PERSON_$ann").performTextClearance()
        field("PERSON_$ann").performTextInput("5")
        awaitText(main.getString(R.string.error_invalid_split))
        tag("SAVE").assertIsNotEnabled()
        tag("SAVE").performClick()
        compose.waitForIdle()
        assertEquals(dinner.toString(), board()!!.parsedExpenses.single().toString())
    }

    @Test
    fun exchangeRatesAreEditedResetAndSavedInBothDirections() {
        openBoard(dinner(), deposit("50.00", "USD"),
            rates = mapOf("EUR-USD" to BigDecimal("1.2"), "USD-EUR" to BigDecimal("0.8"), "EUR-CHF" to BigDecimal("0.95")))
        awaitText("-20.00 EUR")
        menu(main.getString(R.string.exchange_rates))
        await("RATE-EUR-USD"); field("RATE-EUR-USD").performTextClearance()
        field("RATE-EUR-USD").performTextInput("2")
        compose.waitUntil(10_000) { field("RATE-USD-EUR").fetchSemanticsNode().config.toString().contains("0.5000") }
        // Reset takes the default rate USD-EUR 0.91 downloaded from the stub server, and its inverse
        compose.onAllNodes(hasText("⇐⇒") and hasAnyAncestor(hasTestTag("RATE-USD-EUR")), useUnmergedTree = true).onFirst().performClick()
        compose.waitUntil(10_000) { field("RATE-EUR-USD").fetchSemanticsNode().config.toString().contains("1.0989") }
        tag("SAVE").performClick()
        compose.waitUntil(10_000) { board()?.parsedExchangeRates?.get("USD-EUR")?.compareTo(BigDecimal("0.91")) == 0 }
        assertEquals(mapOf("EUR-USD" to BigDecimal("1.0989"), "USD-EUR" to BigDecimal("0.9100"), "EUR-CHF" to BigDecimal("0.9500")),
            board()!!.parsedExchangeRates)
        await("BUTTON_transfers")
    }

    @Test
    fun defaultRatesAreDownloadedIntoExchangeAtStart() {
        main = AppStart.launch(compose)
        val rates = realm().query<Exchange>().find().associate { it.id to it.rate }
        assertEquals(mapOf("EUR-USD" to 1.10, "USD-EUR" to 0.91, "EUR-CHF" to 0.95, "CHF-EUR" to 1.05), rates)
    }

    @Test
    fun transfersListWhoPaysWhomInTheBoardCurrency() {
        val dinner = dinner("30.00")
        openBoard(dinner)
        await("EXPENSE_${dinner.id}")
        await("BUTTON_transfers").performClick()
        // Bob's share of Ann's dinner
        await("TRANSFER_${ann}_$bob")
        compose.onNodeWithText("15.00 EUR").assertExists()
    }

    @Test
    fun transfersSettleTheLargestBalancesFirstAndLeaveTheRestWithTheBoardCash() {
        // Ann pays 30 for all three; Bob puts 5 into the board cash
        val dinner = Expense(name = "Dinner", amount = BigDecimal("30.00"), payedByPersonOriginId = ann, split = Split.EQUALLY,
            payedForPersonOriginIds = listOf(ann, bob, cid).map { it to BigDecimal("10.00") })
        openBoard(dinner, deposit("5.00", "EUR"), members = listOf(ann, bob, cid))
        await("EXPENSE_${dinner.id}")
        await("BUTTON_transfers").performClick()
        await("TRANSFER_${ann}_$cid")
        await("TRANSFER_${ann}_$bob")
        await("TRANSFER_${ann}_null")
        assertEquals(listOf("10.00 EUR", "5.00 EUR", "5.00 EUR"),
            compose.onAllNodesWithTag("INDICATOR", useUnmergedTree = true).fetchSemanticsNodes()
                .map { it.config.toString().substringAfter("Text = [").substringBefore("]") })
    }
}
