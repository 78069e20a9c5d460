/*
 * Opens a stored dinner, renames it and saves, then reopens it and deletes it through the menu and
 * a confirmation. After each step the test waits on the stored expenses rather than the screen. It
 * then checks that the rename left every other field of the dinner as it was.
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
class BoardCashEditAndDeleteAnExpenseTest : BoardCashScenario() {
    @Test
    fun editAndDeleteAnExpense() {
        val dinner = dinner()
        openBoard(dinner)
        // Tapping the dinner's row opens the editor for that expense.
        await("EXPENSE_${dinner.id}").performClick()
        await("FIELD_name").performTextClearance()
        tag("FIELD_name").performTextInput("Lunch")
        await("SAVE").performClick()
        // This waits until the single stored expense carries the new name.
        awaitStored { it.singleOrNull()?.name == "Lunch" }
        // Comparing with the toString of a renamed copy shows that only the name changed and all
        // other fields were kept.
        assertEquals(dinner.copy(name = "Lunch").toString(), board()!!.parsedExpenses.single().toString())

        await("EXPENSE_${dinner.id}").performClick()
        await("FIELD_name")
        // The editor is open again once its name field shows, and delete is then chosen from its
        // menu.
        menu(main.getString(R.string.delete))
        // onFirst is taken because more than one node may show the yes text.
        compose.onAllNodesWithText(main.getString(R.string.yes)).onFirst().performClick()
        // Deleting the only expense leaves the board with an empty list.
        awaitStored { it.isEmpty() }
    }
}
