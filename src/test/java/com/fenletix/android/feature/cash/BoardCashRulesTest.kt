/*
 * Checks the board cash rules directly on model objects, with no screen involved. It covers how an
 * expense's shares are recalculated and judged, which error each amount field reports, how amounts
 * convert between currencies, and how expenses and rates survive a round trip through the board's
 * text fields. Random UUIDs a, b and c stand for participants. The expense helper builds amounts
 * from strings, so each decimal scale is exactly as written.
 */
package com.fenletix.android.feature.cash

import androidx.compose.runtime.mutableStateOf
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.parsedExchangeRates
import com.fenletix.android.feature.cash.realm.parsedExpenses
import com.fenletix.android.feature.cash.ui.ExpensePayerAmountError
import com.fenletix.android.feature.cash.ui.ExpenseAmountError
import com.fenletix.android.feature.cash.ui.isProperlySplit
import java.math.BigDecimal
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The split, conversion and storage rules of the board cash. */
@RunWith(RobolectricTestRunner::class)
class BoardCashRulesTest {
    private val a = UUID.randomUUID()
    private val b = UUID.randomUUID()
    private val c = UUID.randomUUID()

    /**
     * Shares are given as UUID and string pairs. Leaving them out gives an empty share list, which
     * is not null.
     */
    private fun expense(amount: String, split: Split, vararg shares: Pair<UUID, String>) =
        Expense(amount = BigDecimal(amount), split = split, payedForPersonOriginIds = shares.map { it.first to BigDecimal(it.second) })

    @Test
    fun splitRecalculationSharesTheAmountOrHundredPercent() {
        val absolute = expense("10.00", Split.ABSOLUTE)
        // 10.00 / 3 = 3.333… is rounded up to 3.34 for each person, totalling 10.02 rather than
        // falling short. The zero paired with each id is the input form the method takes.
        assertEquals(listOf(a, b, c).map { it to BigDecimal("3.34") }, absolute.recalculateSplit(listOf(a to 0, b to 0, c to 0)))
        // recalculateSplit also writes its result into the expense, not only returns it.
        assertEquals(absolute.payedForPersonOriginIds, listOf(a, b, c).map { it to BigDecimal("3.34") })
        // 10.02 lies within the allowed 10.00 to 11.00, so the rounded-up split still counts as
        // proper.
        assertTrue(absolute.isProperlySplit())
        // An amount without decimals is shared in cents too
        assertEquals(listOf(a, b, c).map { it to BigDecimal("3.34") }, expense("10", Split.EQUALLY).recalculateSplit(listOf(a to 0, b to 0, c to 0)))
        // Percent shares are rounded up to whole percents
        assertEquals(listOf(a, b, c).map { it to BigDecimal("34") }, expense("10.00", Split.PERCENT).recalculateSplit(listOf(a to 0, b to 0, c to 0)))
        assertEquals(emptyList<Pair<UUID, BigDecimal>>(), expense("10.00", Split.EQUALLY).recalculateSplit(emptyList()))
        // No participants (a cash deposit): nothing is recalculated
        val deposit = expense("10.00", Split.EQUALLY, a to "10.00")
        // A null participant list returns null and leaves the existing shares untouched.
        assertNull(deposit.recalculateSplit(null))
        assertEquals(listOf(a to BigDecimal("10.00")), deposit.payedForPersonOriginIds)
    }

    @Test
    fun splitIsProperWhenSharesReachTheTotalAndExceedItByOneAtMost() {
        assertTrue(expense("20.00", Split.ABSOLUTE, a to "10.00", b to "10.00").isProperlySplit())
        // The shares may reach the total and go over it by at most one unit. Here 21.00 against
        // 20.00 passes, while 19.99 and 21.01 fail.
        assertTrue(expense("20.00", Split.ABSOLUTE, a to "10.00", b to "11.00").isProperlySplit())
        assertFalse(expense("20.00", Split.ABSOLUTE, a to "10.00", b to "9.99").isProperlySplit())
        assertFalse(expense("20.00", Split.ABSOLUTE, a to "10.00", b to "11.01").isProperlySplit())
        // Percent shares are checked against 100, so 50 + 40 = 90 fails.
        assertTrue(expense("20.00", Split.PERCENT, a to "50", b to "50").isProperlySplit())
        assertFalse(expense("20.00", Split.PERCENT, a to "50", b to "40").isProperlySplit())
        // An equal split passes here even though its only share of 1.00 is far below the 20.00
        // total.
        assertTrue(expense("20.00", Split.EQUALLY, a to "1.00").isProperlySplit())
        // A cash deposit has no shares: only an equal split passes
        assertTrue(expense("20.00", Split.EQUALLY).copy(payedForPersonOriginIds = null).isProperlySplit())
        assertFalse(expense("20.00", Split.ABSOLUTE).copy(payedForPersonOriginIds = null).isProperlySplit())
    }

    @Test
    fun amountAndShareFieldsReportTheirErrors() {
        // ExpenseAmountError is built with the split's validity and returns a checker from an
        // amount to a string resource id, or null when there is no error.
        val amount = ExpenseAmountError(splitValid = true)
        // An invalid split wins over everything else, so even a valid amount of 5 reports
        // error_invalid_split.
        assertEquals(R.string.error_invalid_split, ExpenseAmountError(splitValid = false)(BigDecimal("5")))
        // A zero amount is reported as missing and a negative one as invalid. The zero case still
        // counts as missing at scale 0.00.
        assertEquals(R.string.error_required_field, amount(BigDecimal("0.00")))
        assertEquals(R.string.error_invalid_field, amount(BigDecimal("-1")))
        assertNull(amount(BigDecimal("5")))
        val split = mutableStateOf(Split.PERCENT)
        // The share checker keeps the split state itself and reads it on each call, so changing
        // split.value later changes its verdict without building a new checker.
        val share = ExpensePayerAmountError(split)
        assertNull(share(BigDecimal("100")))
        // Under PERCENT a share must lie between 0 and 100, so 100.5 and -0.01 are rejected. Under
        // ABSOLUTE, 100.5 passes.
        assertEquals(R.string.error_invalid, share(BigDecimal("100.5")))
        assertEquals(R.string.error_invalid, share(BigDecimal("-0.01")))
        split.value = Split.ABSOLUTE
        assertNull(share(BigDecimal("100.5")))
    }

    @Test
    fun conversionUsesTheStoredRateOrOneWithoutIt() {
        val rates = mapOf("USD-EUR" to BigDecimal("0.91"))
        // 10 × 0.91 = 9.1, returned at six decimals, and BigDecimal equality needs that exact
        // scale.
        assertEquals(BigDecimal("9.100000"), BigDecimal("10").toExchange("USD", "EUR", rates))
        // With no CHF-EUR rate stored, the amount converts at rate one: 10 becomes 10.000000.
        assertEquals(BigDecimal("10.000000"), BigDecimal("10").toExchange("CHF", "EUR", rates))
    }

    @Test
    fun storedExpensesAndRatesReadBackAsWritten() {
        val board = BoardCash()
        val expense = Expense(name = "Taxi|night", amount = BigDecimal("12.50"), currency = "USD", payedByPersonOriginId = a,
            payedForPersonOriginIds = listOf(a to BigDecimal("10.00"), b to BigDecimal("2.50")), split = Split.ABSOLUTE, comment = "late")
        val deposit = Expense(name = "Deposit", amount = BigDecimal("5.00"))
        board.parsedExpenses = listOf(expense, deposit)
        // A "|" inside the name comes back as a space, so "Taxi|night" reads as "Taxi night", and
        // the pipe never splits the stored line.
        assertEquals(listOf(expense.copy(name = "Taxi night"), deposit).map { it.toString() }, board.parsedExpenses.map { it.toString() })
        assertEquals(setOf(a to BigDecimal("10.00"), b to BigDecimal("2.50")), board.parsedExpenses[0].payedForPersonOriginIds!!.toSet())
        // The older nine-field form is still read; lines with another field count are dropped
        board.expenses = "e1|Old|7|EUR|null|$a/7|1000|60|note\nbroken|line"
        val old = board.parsedExpenses.single()
        // The amount 7 is read back at two decimals as 7.00, and so is the share.
        assertEquals(listOf("e1", "Old", "7.00", "EUR", "1000", "60", "note"),
            listOf(old.id, old.name, old.amount.toString(), old.currency, old.createdAt.toString(), old.createdAtOffset.toString(), old.comment))
        assertEquals(listOf(a to BigDecimal("7.00")), old.payedForPersonOriginIds)

        board.parsedExchangeRates = mapOf("EUR-USD" to BigDecimal("1.23456"))
        // Appending raw lines to exchangeRates adds "USD-EUR|x", whose rate is not a number, and
        // "nopipe", which has no separator.
        board.exchangeRates += "\nUSD-EUR|x\nnopipe"
        // 1.23456 is stored rounded to four decimals as 1.2346. An unreadable rate becomes 1.0000,
        // and a line without "|" is dropped.
        assertEquals(mapOf("EUR-USD" to BigDecimal("1.2346"), "USD-EUR" to BigDecimal("1.0000")), board.parsedExchangeRates)
    }
}
