/*
 * Shows an editable list of currency conversion rates, one row per rate, each with a number field
 * and a button that loads a default rate. The ScreenContext overload collects the view model's
 * rates, initializes the model for the reference and hands the list and callbacks to the stateless
 * overload. Every edit goes through updateRates, which rewrites a local copy of the list so a pair
 * and its reverse are stored together. That copy reaches onSave only when the save FAB is pressed,
 * while the discard menu item pops the screen without saving.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.cash.model.ExchangeConversion
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.forms.NumberField
import com.fenletix.android.ui.compose.lists.ListWrapper
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun ScreenContext.ExchangeRateView(
    reference: ExchangeRateReference,
    model: ExchangeRateViewModel = hiltViewModel()
) {
    val list = model.exchangeRates.collectAsState()

    // Keyed on reference, so initialize runs again only when the reference changes, not on every
    // recomposition.
    LaunchedEffect(reference) {
        model.initialize(reference)
    }

    ExchangeRateView(
        context = this,
        list = list.value,
        getDefaultRates = model::getDefaultRatesFor,
        onSave = { updates ->
            model.save(updates)
            navController.popBackStack()
        }
    )
}

@Composable
fun ExchangeRateView(
    context: ScreenContext,
    list: List<ExchangeConversion>,
    getDefaultRates: suspend (ExchangeConversion) -> Pair<BigDecimal, BigDecimal>,
    onSave: (List<ExchangeConversion>) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Local working copy of the rates, recreated whenever a different list arrives from the model,
    // which drops any unsaved edits.
    val state = remember(list) { mutableStateOf(list) }
        context.MenuItem(MenuItem(
            id = 1020,
            icon = Icons.Default.Close,
            title = R.string.discard
        ) { context.navController.popBackStack() })
    context.ListWrapper(
        items = state.value,
        keyGetter = { it.key },
        fab = FabProperties.Save,
        onAdd = { onSave(state.value) }
    ) { conversion ->
        val value = remember(conversion) { mutableStateOf(conversion.rate.setScale(4, RoundingMode.HALF_UP)) }
        // The tag carries the direction of the row, so a row converting A to B is tagged RATE-A-B.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("RATE-${conversion.from}-${conversion.to}")
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = "1 ${conversion.from} ="
            )
            // The field's own state is remembered per conversion, so when updateRates replaces
            // this row with a new rate, the field reloads it rounded to four places.
            NumberField(
                modifier = Modifier
                    .weight(1f)
                    .testTag("FIELD_value")
                    .padding(end = 8.dp),
                value = value.value,
                onValueChange = { newValue ->
                    scope.launch(Dispatchers.Default) {
                        // The typed value is shown first, then the same value is written for this
                        // direction and its inverse.
                        value.value = newValue
                        withContext(Dispatchers.Default) {
                            updateRates(newValue, conversion, state)
                        }
                    }
                },
                onValidate = { null }
            )

            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = conversion.to
            )

            TextButton(
                onClick = {
                    scope.launch(Dispatchers.Default) {
                        // Only the first element of the returned pair is used as the rate from
                        // this row's source to its target, and the inverse is derived from it.
                        val rate = getDefaultRates(conversion).first
                        withContext(Dispatchers.Default) {
                            updateRates(rate, conversion, state)
                        }
                    }
                },
                content = { Text(text = "⇐⇒") }
            )
        }
    }
}

// Stores the rate for both directions: the given one and its inverse.
private fun updateRates(value: BigDecimal, item: ExchangeConversion, state: MutableState<List<ExchangeConversion>>) {
    // Zero or negative input becomes 1, so the division below never divides by zero.
    val newRate = if (value > BigDecimal.ZERO) value else BigDecimal.ONE
    // The dividend has scale 4, so the quotient keeps four places: a rate of 0.8 gives 1.2500, and
    // 3 gives 0.3333.
    val newInverseRate = BigDecimal.ONE.setScale(4, RoundingMode.HALF_UP)
        .divide(newRate, RoundingMode.HALF_EVEN)
        .setScale(4, RoundingMode.HALF_UP)
    val newList = state.value.toMutableList()
    // Rows are matched by keys built as "from-to", so the reverse row is found by swapping the two
    // codes.
    val f2tIndex = newList.indexOfFirst { it.key == "${item.from}-${item.to}" }
    val t2fIndex = newList.indexOfFirst { it.key == "${item.to}-${item.from}" }
    val f2tItem = ExchangeConversion(item.from, item.to, newRate)
    val t2fItem = ExchangeConversion(item.to, item.from, newInverseRate)
    // Each direction replaces its existing row, or is appended when the list has no row for it
    // yet.
    if (f2tIndex >= 0) newList[f2tIndex] = f2tItem else newList.add(f2tItem)
    if (t2fIndex >= 0) newList[t2fIndex] = t2fItem else newList.add(t2fItem)
    // A new list object is assigned, so the state change recomposes the list with both updated
    // rows.
    state.value = newList
}
