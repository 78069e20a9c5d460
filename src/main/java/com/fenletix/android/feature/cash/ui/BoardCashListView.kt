/*
 * Shows one board's cash: its balance in a chosen currency, its expenses, a transfers button and
 * two floating actions for adding funds or expenses. The ScreenContext extension collects the view
 * model's flows and picks the board from the navigation reference once. It adds an exchange-rates
 * menu item and hands the values to a stateless overload. That overload only draws what it is
 * given and reports user actions through callbacks. Navigation, currency changes and deletions all
 * start from those callbacks.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Paid
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.ui.compose.forms.DropDownField
import com.fenletix.android.ui.compose.lists.ListWrapper
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties
import java.math.BigDecimal

/**
 * Floating action for recording funds; the screen compares the clicked FabProperties with ==
 * against this value to open the expense editor with its boolean flag set to true.
 */
val FabFunds = FabProperties(
        icon = Icons.Default.AccountBalanceWallet,
        contentDescriptionId = R.string.funds,
        testTag = "FAB_FUNDS"
)

/**
 * Floating action for recording an expense; a click matching this value opens the expense editor
 * with its boolean flag set to false.
 */
val FabExpenses = FabProperties(
        icon = Icons.Default.Paid,
        contentDescriptionId = R.string.expenses,
        testTag = "FAB_EXPENSES"
)

/**
 * Screen-level entry point whose view model comes from Hilt by default; it collects state and
 * handles navigation, leaving all drawing to the overload below.
 */
@Composable
fun ScreenContext.BoardCashView(reference: BoardCashReference, viewModel: BoardCashViewModel = hiltViewModel()) {
    // Each flow is collected as Compose state, so every new emission recomposes this screen.
    val boardCash by viewModel.boardCash.collectAsState()
    val balance by viewModel.balance.collectAsState()
    val currency by viewModel.currency.collectAsState()
    val currencies by viewModel.currencies.collectAsState()
    val expenses by viewModel.expenses.collectAsState()
    // True only when some expense uses a currency other than the selected one: expenses in EUR,
    // EUR and USD with EUR selected leave [USD], which enables the exchange-rates item, while
    // all-EUR expenses disable it. The remember keys rebuild the derived state whenever the list
    // or the currency changes.
    val showCurrencies by remember(expenses, currency) { derivedStateOf { expenses.map { it.currency }.distinct().filter { it != currency }.isNotEmpty() } }

    // Only a complete type and a valid UUID select a board, otherwise nothing is selected
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the composable enters composition; a different
        // reference given to the same instance later is not applied again.
        viewModel.set(reference.type?.let { type -> reference.id?.toUuidOrNull()?.let { uuid -> type to uuid } })
    }

    // Menu
    if (boardCash != null) this.MenuItem(MenuItem(
            id = 25,
            icon = Icons.Default.MonetizationOn,
            title = R.string.exchange_rates,
            enabled = { showCurrencies },
            onClick = { navController.navigate(ExchangeRateReference(boardCash!!)) }))
    // Draws nothing until the view model holds a board cash, and each callback reads boardCash
    // only when invoked. A null expense click does nothing, and a FAB that is neither FabFunds nor
    // FabExpenses is ignored; the two FABs differ only in the boolean passed to ExpenseReference.
    if (boardCash != null) BoardCashView(
            context = this,
            balance = balance,
            currency = currency,
            currencies = currencies,
            expenses = expenses,
            onTransferClicked = { navController.navigate(TransferReference(boardCash!!)) },
            onCurrencyChanged = { viewModel.setCurrency(it) },
            onExpenseClicked = { expense ->
                if (expense != null) navController.navigate(ExpenseReference(boardCash!!.id.toString(), expense.id, false))
            },
            onFabClicked = {
                if (it == FabFunds) navController.navigate(ExpenseReference(boardCash!!, true))
                else if (it == FabExpenses) navController.navigate(ExpenseReference(boardCash!!, false))
            },
            onDelete = { viewModel.delete(it) }
    )
}

/**
 * This overload holds no state of its own. By default listItem draws each expense as an
 * ExpenseListItem.
 */
@Composable
fun BoardCashView(
        context: ScreenContext,
        balance: BigDecimal,
        currency: String,
        currencies: List<String>,
        expenses: List<Expense>,
        onTransferClicked: () -> Unit,
        onCurrencyChanged: (String) -> Unit,
        onExpenseClicked: (Expense?) -> Unit,
        onFabClicked: (FabProperties) -> Unit,
        onDelete: (List<Expense>) -> Unit,
        listItem: @Composable (Expense) -> Unit = { ExpenseListItem(it) }
) {
    // The header holds the transfers button, enabled only when at least one expense exists, then
    // the balance row and an expenses title. Items are keyed by expense id, and the FAB list puts
    // FabFunds before FabExpenses.
    context.ListWrapper(
            items = expenses,
            keyGetter = { it.id },
            onItemClick = onExpenseClicked,
            header = {
                ElevatedButton(
                        onClick = { onTransferClicked() },
                        modifier = Modifier.fillMaxWidth().testTag("BUTTON_transfers"),
                        enabled = expenses.isNotEmpty()
                ) {
                    Text(text = stringResource(R.string.transfers))
                }
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp)
                ) {
                    Text(
                            text = stringResource(R.string.balance),
                            modifier = Modifier.padding(end = 8.dp)
                    )
                    // Uses BigDecimal.toString, so the scale is kept as is, e.g. 12.50 shows as
                    // 12.50. Weights 2 and 1 give the amount two thirds of the width left after
                    // the label and the dropdown one third.
                    Text(
                            text = balance.toString(),
                            modifier = Modifier
                                    .weight(2f)
                                    .padding(end = 8.dp),
                            textAlign = TextAlign.End
                    )
                    // A null selection is dropped, so onCurrencyChanged only receives an actual
                    // option from currencies.
                    DropDownField(
                            options = currencies,
                            modifier = Modifier
                                    .weight(1f)
                                    .testTag("FIELD_currency"),
                            selectedItem = currency,
                            onValueChange = { _, item -> item?.let { onCurrencyChanged(it) } }
                    )
                }
                Text(
                        text = stringResource(R.string.expenses),
                        modifier = Modifier.padding(top = 8.dp),
                        style = MaterialTheme.typography.titleLarge
                )
            },
            fabItems = listOf(FabFunds, FabExpenses),
            onAdd = onFabClicked,
            onDelete = onDelete,
            itemGetter = { expense -> listItem(expense) }
    )
}
