package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.cash.model.Transfer
import com.fenletix.android.ui.compose.lists.ListWrapper
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * [TransferView] composable displays [Transfer] entities
 *
 * @param reference transfer reference data
 * @param model [TransferViewModel] providing the transfers and their currency
 */
@Composable
fun ScreenContext.TransferView(reference: TransferReference, model: TransferViewModel = hiltViewModel()) {
	// Both values are read as Compose state, so the list below recomposes whenever the model emits
	// a new currency or transfer list.
	val currency by model.currency.collectAsState()
	val transactions by model.transactions.collectAsState()
	// Keyed on reference, so initialize runs once per distinct reference rather than on every
	// recomposition; a new reference cancels the running effect and starts it again.
	LaunchedEffect(reference) {
		model.initialize(reference)
	}
	TransferView(transactions, currency)
}

/**
 * [TransferView] composable displays [Transfer] entities
 *
 * @param list transfers list
 * @param currency transfers currency
 * @param listItem composable rendering a single transfer
 */
@Composable
fun ScreenContext.TransferView(
		list: List<Transfer>,
		currency: String,
		listItem: @Composable (transfer: Transfer) -> Unit = { TransferListItem(transfer = it, currency = currency) }
) {
	ListWrapper(
			items = list,
			keyGetter = { it.toString() },
			itemGetter = { trx ->
				listItem(trx)
			})
}
