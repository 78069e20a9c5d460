/*
 * Renders one expense as a list row. The first overload gets a view model of its own for each
 * expense, starts the lookup of the payer, and passes the payer (null until one is found) to the
 * second overload. The second overload builds the amount text and two description lines, then
 * hands them to ListItem.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel

import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.ui.compose.lists.ListItem

/**
 * The view model is keyed on expense.id, so each row has its own payer lookup and rows do not
 * share one.
 */
@Composable
fun ExpenseListItem(
	expense: Expense,
	model: ExpenseListItemViewModel = hiltViewModel(key = expense.id)
) {
	// This stays null until the query started by set emits a matching person.
	val payedBy = model.payedBy.collectAsState().value
	// Keyed on the payer, so set runs again when the expense names another one.
	LaunchedEffect(expense.payedByPersonOriginId) {
		model.set(expense)
	}
	ExpenseListItem(expense, payedBy)
}

@Composable
fun ExpenseListItem(expense: Expense, payedBy: Person?) {
	val context = LocalContext.current
	// Only the remember keys trigger a recompute, because derivedStateOf reads no state here. A
	// non-null payedFor list adds a minus sign: 12.5 EUR becomes "-12.50 EUR", and with a null
	// list it is "12.50 EUR".
	val totalAmount by remember(expense.payedForPersonOriginIds, expense.amount, expense.currency) {
		derivedStateOf {
			"%s%.2f %s".format(if (expense.payedForPersonOriginIds == null) {
				""
			} else {
				"-"
			}, expense.amount, expense.currency)
		}
	}
	// A known payer name comes first. Without one, a null payedFor list means "paid by all", and
	// otherwise the first line is left empty.
	val payedDescription by remember(payedBy, expense.payedForPersonOriginIds) {
		derivedStateOf {
			payedBy?.displayName?.let { context.getString(R.string.paid_by_someone, it) }
				?: if (expense.payedForPersonOriginIds == null) {
					context.getString(R.string.paid_by_all)
				} else {
					null
				}
		}
	}
	// A count of 3 gives the plural string with 3 as both quantity and argument. An empty or null
	// list falls back to the cash deposit text.
	val payedForDescription by remember(expense.payedForPersonOriginIds?.size) {
		derivedStateOf {
			expense.payedForPersonOriginIds?.size?.takeIf { it > 0 }?.let {
				context.resources?.getQuantityString(R.plurals.paid_for_people, it, it)
			} ?: context.getString(R.string.cash_deposit)
		}
	}
	// The test tag carries the expense id, so tests can find a single row.
	ListItem(
		title = expense.name,
		modifier = Modifier
			.testTag("EXPENSE_${expense.id}"),
		line1 = payedDescription,
		line2 = payedForDescription,
		indicatorText = totalAmount,
		isSelected = false
	)
}
