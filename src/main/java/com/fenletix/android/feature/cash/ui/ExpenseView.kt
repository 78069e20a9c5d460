/*
 * A Compose screen for editing one expense. The outer ExpenseView collects the expense, people and
 * currencies from ExpenseViewModel, asks it to load the expense for the given reference, and adds
 * the title and the delete and discard menu items. The inner ExpenseView holds per-screen state
 * for currency, split and the person-to-share map, and lists people with a checkbox and a share
 * field each; ExpenseViewHeader edits name, amount, currency, payer and split above that list.
 * Every edit is written both into Compose state and straight into the same Expense object, and
 * share changes come back up through onSplitMapChange.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.feature.cash.recalculateSplit
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.forms.DropDownField
import com.fenletix.android.ui.compose.forms.NumberField
import com.fenletix.android.ui.compose.forms.ValidatedTextField
import com.fenletix.android.ui.compose.forms.Validations
import com.fenletix.android.ui.compose.lists.ListItem
import com.fenletix.android.ui.compose.lists.ListWrapper
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.Title
import com.fenletix.android.ui.compose.model.FabProperties
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * A sentinel payer compared by identity (===) in the payer dropdown; choosing it stores a null
 * payer, and a null payer is shown as "ALL".
 */
val ALL = Person()

/**
 * Draws nothing below the title and menu while model.expense still holds null; the form appears
 * once the collected expense is non-null.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun ScreenContext.ExpenseView(reference: ExpenseReference,
							  model: ExpenseViewModel = hiltViewModel()) {
	val expense = model.expense.collectAsState()
	val isNew = model.isNew.collectAsState()
	val people = model.people.collectAsState()
	val currencies = model.currencies.collectAsState()
	// Keyed on reference, so recompositions with the same reference do not reload; a different
	// reference calls initializeExpense again.
	LaunchedEffect(reference) {
		model.initializeExpense(reference)
	}
	// Setting value to true opens the dialog; confirming runs the object built by
	// ExpenseDeleteAndBack(model, this).
	val deleteConfirmation = rememberConfirmationDialog(
		question = stringResource(id = R.string.delete_question_short),
		title = stringResource(id = R.string.delete),
		onReject = null,
		onConfirm = ExpenseDeleteAndBack(model, this))
	Title(stringResource(id = R.string.expenses))
	// Deleting is offered only for an expense that already exists.
	MenuItem(MenuItem(1010, Icons.Filled.Delete, title = R.string.delete, { !isNew.value }) {
		deleteConfirmation.value = true
	})
	// The snackbar is hidden first so a split error shown by the inner view does not stay on
	// screen after ExpenseBackOrSubscription(0, this) runs.
	MenuItem(MenuItem(1020, Icons.Filled.Close, title = R.string.discard) {
		hideSnackbar()
		ExpenseBackOrSubscription(0, this)()
	})
	expense.let { expenseMutableState ->
		expenseMutableState.value?.let {
			ExpenseView(expense = it,
						currencies = currencies.value,
						people = people.value,
						saveAction = { ExpenseSaveOrProductCheck(model, 0, this@ExpenseView)() }
			)
		}
	}
}

/**
 * Save is enabled only when the header reports valid, every entered share is valid and the expense
 * passes isProperlySplit.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun ScreenContext.ExpenseView(expense: Expense,
							  currencies: List<String>,
							  people: List<Person>,
							  saveAction: () -> Unit) {
	val context = LocalContext.current
	// Keyed on the expense's own value, so the state is rebuilt from the expense when that value
	// changes.
	val currency = rememberSaveable(expense.currency) { mutableStateOf(expense.currency) }
	val split = rememberSaveable(expense.split) { mutableStateOf(expense.split) }
	// A null map means the expense has no paid-for list: the split row in the header is hidden and
	// person rows render nothing. Plain remember rebuilds it from the expense rather than from
	// saved state.
	val splitMap = remember(expense.payedForPersonOriginIds) {
		mutableStateOf<Map<UUID, BigDecimal>?>(expense.payedForPersonOriginIds?.toMap())
	}
	// Starts false, so save stays disabled until the header's fields report valid.
	val isHeaderValid = remember { mutableStateOf(false) }
	// Maps each person's id to the last validity reported by their share field. An empty map
	// counts as valid, because all() over no values is true.
	val areAmountsValid = remember { mutableStateOf(mapOf<UUID, Boolean>()) }
	// Recreating on the keys split.value and splitMap.value is what re-runs the check after each
	// split or share change made through this view.
	val isProperlySplit = remember(expense, split.value, splitMap.value) {
		derivedStateOf { expense.isProperlySplit() }
	}
	// Example: header valid, shares {A: true, B: false} and a proper split give false, because one
	// share is invalid.
	val isSaveEnabled = remember(isHeaderValid.value, areAmountsValid.value, isProperlySplit.value) {
		derivedStateOf { isHeaderValid.value && areAmountsValid.value.values.all { it } && isProperlySplit.value }
	}
	// Runs on first composition and on each flip of validity only, so repeated edits that stay
	// invalid do not show the snackbar again.
	LaunchedEffect(key1 = isProperlySplit.value) {
		if (isProperlySplit.value) hideSnackbar()
		else showSnackbar(context.getString(R.string.error_invalid_split))
	}
	// Rows are keyed by originId, so reordering people keeps each row's state. The FAB
	// properties are ignored; every press runs the same save action.
	ListWrapper(items = people,
				keyGetter = { it.originId.toString() },
				fab = FabProperties.Save,
				onAdd = { saveAction() },
				header = {
					ExpenseViewHeader(expense = expense,
									  currency = currency.value,
									  currencies = currencies,
									  people = people,
									  split = split.value,
									  splitMap = splitMap.value,
									  isValid = isProperlySplit.value,
									  onSelectSplit = { split.value = it },
									  onSelectCurrency = {
										  currency.value = it
										  expense.currency = it
									  },
									  onSplitMapChange = {
										  splitMap.value = it
										  expense.payedForPersonOriginIds = it?.toList()
									  },
									  onValidChange = { isHeaderValid.value = it })
				},
				isAddEnabled = isSaveEnabled.value,
				itemGetter = { person ->
					splitMap.value?.let { sm ->
						val personId = remember { mutableStateOf(person.originId.toUUID()) }
						// Null when the person is not in the map; the share field then shows 0.00.
						val amount = remember(personId.value, splitMap.value) {
							derivedStateOf { splitMap.value?.get(personId.value) }
						}
						// Checking or unchecking rebuilds the map, passes its pairs through
						// recalculateSplit and stores the result in the expense and in state. If
						// that result is null, the map becomes null and the person rows and split
						// row vanish. Typing a share skips recalculateSplit: the value goes
						// straight into the map and the expense, and only the split check judges
						// the totals.
						ListItem(title = person.displayName,
								 modifier = Modifier.testTag("PERSON_${person.id}"),
								 line1 = person.email,
								 isSelected = false,
								 isChecked = sm.containsKey(personId.value),
								 onChecked = { checked ->
									 val changedSplitMap = splitMap.value.orEmpty().toMutableMap()
									 if (checked) {
										 // A person who was unchecked has no amount, so they start
										 // at zero before recalculation.
										 changedSplitMap[personId.value] = amount.value ?: BigDecimal.ZERO
									 } else {
										 changedSplitMap.remove(personId.value)
									 }
									 expense.payedForPersonOriginIds = expense.recalculateSplit(changedSplitMap.toList())
									 splitMap.value = expense.payedForPersonOriginIds?.toMap()
								 },
								 additional = {
									 // Editable share of the expense for a person who is part of the
									 // split, shown with two decimals
									 NumberField(value = (amount.value ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP),
												 modifier = Modifier.fillMaxWidth(.4f).testTag("FIELD_value"),
												 validator = remember(split) { ExpensePayerAmountError(split) },
												 onValidChange = { valid ->
													 areAmountsValid.value = areAmountsValid.value + (personId.value to valid)
												 },
												 onValueChange = { value ->
													 val changedSplitMap = splitMap.value.orEmpty().toMutableMap()
													 changedSplitMap[personId.value] = value
													 splitMap.value = changedSplitMap
													 expense.payedForPersonOriginIds = changedSplitMap.toList()
												 })
								 })
					}
				})
}

/**
 * Each field's validity callback combines its own fresh value with the other field's last stored
 * flag, so onValidChange reports true only when both name and amount are valid.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun ExpenseViewHeader(expense: Expense,
					  currency: String?,
					  currencies: List<String>,
					  people: List<Person>,
					  split: Split?,
					  splitMap: Map<UUID, BigDecimal>?,
					  isValid: Boolean,
					  onSelectSplit: (Split) -> Unit,
					  onSelectCurrency: (String) -> Unit,
					  onSplitMapChange: (Map<UUID, BigDecimal>?) -> Unit,
					  onValidChange: (Boolean) -> Unit) {
	val context = LocalContext.current
	// Keyed on expense.name, so a different name on the expense resets the field.
	var name by rememberSaveable(expense.name) { mutableStateOf(expense.name) }
	// This is also keyed on isValid, so the field resets from expense.amount whenever split
	// validity flips.
	// The amount is shown with two decimals, rounded HALF_UP: 12.345 becomes 12.35, 7 becomes 7.00.
	var amount by rememberSaveable(expense.amount, isValid) { mutableStateOf(expense.amount.setScale(2, RoundingMode.HALF_UP)) }
	// Null stands for the ALL choice.
	var payedByPersonOriginId by rememberSaveable(expense.payedByPersonOriginId) { mutableStateOf(expense.payedByPersonOriginId) }
	// ALL is offered as the first payer choice
	val payerPeople = remember(people) { mutableListOf(ALL, *people.toTypedArray()) }
	// Drives the paid-for-all checkbox: it is true only when every person's originId is a key of
	// splitMap. Example: people A and B with map {A} gives false. With a null map it is false
	// unless the people list is empty.
	val isHeaderValid = remember(people, splitMap) { mutableStateOf(people.none { splitMap?.keys?.contains(it.originId.toUUID()) != true }) }
	// Both flags start false and are set by their fields, so the header is invalid until name and
	// amount each report valid.
	val isNameValid = remember { mutableStateOf(false) }
	val isAmountValid = remember { mutableStateOf(false) }
	Column(
			modifier = Modifier
					.testTag("HEADER")
					.fillMaxWidth()
					.padding(8.dp)) {
		Text(stringResource(id = R.string.name))
		// REQUIRED validation; every keystroke also writes the name into the expense.
		ValidatedTextField(value = name,
						   validator = Validations.REQUIRED,
						   modifier = Modifier
								   .testTag("FIELD_name")
								   .fillMaxWidth(),
						   onValidChange = { valid ->
							   isNameValid.value = valid
							   onValidChange(valid && isAmountValid.value)
						   },
						   onValueChange = {
							   name = it
							   expense.name = it
						   })
		Row(modifier = Modifier
				.fillMaxWidth()
				.padding(top = 16.dp),
			verticalAlignment = Alignment.CenterVertically) {
			Text(stringResource(id = R.string.amount_currency), modifier = Modifier.padding(end = 8.dp))
			// The amount is marked invalid while the split is not proper. Any edit recalculates
			// the shares of the persons the expense is paid for; a cash deposit keeps none.
			NumberField(value = amount,
						modifier = Modifier
								.testTag("FIELD_amount")
								.fillMaxWidth(.5f)
								.padding(end = 8.dp),
						validator = ExpenseAmountError(isValid),
						onValidChange = { valid ->
							isAmountValid.value = valid
							onValidChange(valid && isNameValid.value)
						},
						onValueChange = {
							// Rounded before storing so the expense and the split use the same
							// two-decimal amount, e.g. 10.005 becomes 10.01.
							amount = it.setScale(2, RoundingMode.HALF_UP)
							expense.amount = amount
							expense.recalculateSplit(expense.payedForPersonOriginIds)?.toMap()?.let { onSplitMapChange(it) }
						})
			// A null selection is ignored; a chosen currency goes to onSelectCurrency, which the
			// inner view writes into the expense.
			DropDownField(
				options = currencies,
				selectedItem = currency,
				modifier = Modifier.testTag("FIELD_currency"),
				onValueChange = { _, selected ->
					selected?.let { onSelectCurrency(it) }
				})
		}
		Text(stringResource(id = R.string.paid_by), modifier = Modifier.padding(top = 16.dp))
		// Option labels: a person with a share reads as "name (share)", for example "Ann (12.50)"
		// from toPlainString. Other entries, ALL included, are labelled by
		// ExpensePersonName(context, splitMap), and a null entry by an empty string.
		DropDownField(selectedText = payedByPersonOriginId?.toString() ?: "ALL",
					  options = payerPeople,
					  modifier = Modifier
							  .testTag("FIELD_payedByPersonOriginId")
							  .padding(top = 8.dp)
							  .fillMaxWidth(),
					  textGetter = { person ->
						  person?.let {
							  // The share is looked up by the person's originId converted with
							  // toUUID, the same key the list rows use.
							  splitMap?.get(person.originId.toUUID())
									  ?.let { share -> "${person.displayName} (${share.toPlainString()})" }
									  ?: ExpensePersonName(context, splitMap)(person)
						  }.orEmpty()
					  },
					  keyGetter = ExpensePayerKey(),
					  onValueChange = { _, person ->
						  if (person == null) return@DropDownField
						  val personOriginId = if (person === ALL) null else person.originId.toUUID()
						  payedByPersonOriginId = personOriginId
						  expense.payedByPersonOriginId = personOriginId
					  })
		// The split controls exist only while the expense has a paid-for map, even an empty one.
		if (splitMap != null) {
			Row(modifier = Modifier
					.fillMaxWidth()
					.padding(top = 16.dp),
				verticalAlignment = Alignment.CenterVertically) {
				// Checking gives every person a share recalculated by the split. Unchecking gives
				// an empty map, not null, so the section stays on screen.
				Checkbox(checked = isHeaderValid.value,
						 onCheckedChange = { checked ->
							 isHeaderValid.value = checked
							 ExpensePayedForAllChange(people, expense, onSplitMapChange, isHeaderValid)(checked)
						 },
						 modifier = Modifier
								 .testTag("PAYED_FOR_ALL")
								 .padding(0.dp))
				Text(stringResource(id = R.string.paid_for), modifier = Modifier.padding(end = 8.dp))
				// The expense is updated first and its shares are recalculated with the new split
				// and pushed back. The view then shows whatever the expense holds after the split
				// change.
				DropDownField(selectedItem = split,
							  options = Split.entries,
							  modifier = Modifier
									  .testTag("FIELD_split")
									  .weight(1f),
							  textGetter = { entry -> entry?.let { context.getString(it.textId) }.orEmpty() },
							  onValueChange = { _, selected ->
								  if (selected == null) return@DropDownField
								  expense.split = selected
								  onSelectSplit(selected)
								  onSplitMapChange(expense.recalculateSplit(expense.payedForPersonOriginIds)?.toMap())
							  })
			}
		}
	}
}

/**
 * Whether the split shares of the expense add up to the expected total (with a tolerance of one)
 */
fun Expense.isProperlySplit(): Boolean = ExpenseSplitValid(this)()
