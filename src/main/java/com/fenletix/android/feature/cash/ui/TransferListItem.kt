/*
 * Renders one transfer as a list row showing the creditor, the debtor and the amount. The first
 * overload gets a view model keyed by the transfer's string form, hands the transfer to it, and
 * collects the creditor and debtor it exposes. The second, stateless overload turns those people
 * into display text, using the board cash label when either is null. It then formats the amount
 * for the row.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel

import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Transfer
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.ui.compose.lists.ListItem

import java.math.RoundingMode
import java.util.Locale

@Composable
fun TransferListItem(
    transfer: Transfer,
    currency: String,
    model: TransferListItemViewModel = hiltViewModel(key = transfer.toString())
) {
    val creditor = model.creditor.collectAsState()
    val debtor = model.debtor.collectAsState()
    LaunchedEffect(transfer) {
        model.set(transfer)
    }
    TransferListItem(transfer, creditor.value, debtor.value, currency)
}

@Composable
fun TransferListItem(transfer: Transfer, creditor: Person?, debtor: Person?, currency: String) {
    val context = LocalContext.current
    val creditorString = remember(creditor) { mutableStateOf(creditor?.displayName ?: context.getString(R.string.board_cash)) }
    val debtorString = remember(debtor) { mutableStateOf(debtor?.displayName ?: context.getString(R.string.board_cash)) }
    val title = remember(debtorString.value) { derivedStateOf { context.getString(R.string.from_someone, debtorString.value) } }
    // HALF_UP to two places: a primaryAmount of 12.345 with currency EUR shows as "12.35 EUR",
    // using the default locale's decimal separator.
    val description = remember(transfer, currency) { derivedStateOf { "%.2f %s".format(Locale.getDefault(), transfer.primaryAmount.setScale(2, RoundingMode.HALF_UP), currency) } }
    // The creditor is the row title, while the debtor appears in the "from" line; the test tag
    // puts the debtor id before the creditor id.
    ListItem(
        title = creditorString.value,
        line1 = title.value,
        indicatorText = description.value,
        isSelected = false,
        modifier = Modifier.testTag("TRANSFER_${transfer.debtorId}_${transfer.creditorId}"),
    )
}
