/*
 * Draws one person's amount entry inside a caller's row: a number field that takes half the row's
 * weight, followed by a unit label. The field shows the amount state and sends edits, checks and
 * validity flags to handlers built from the shared expense, split, person and validity states. The
 * split mode chosen in the split state controls both the zero placeholder and the unit shown.
 * Content must run within a RowScope because the field's row uses weight.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.fenletix.android.feature.cash.model.Expense
import com.fenletix.android.feature.cash.model.Split
import com.fenletix.android.ui.compose.forms.NumberField

import java.math.BigDecimal
import java.util.UUID

internal class ExpenseViewAmountContent(private val splitMap: MutableState<Map<UUID, BigDecimal>?>,
                                        private val expense: Expense,
                                        private val split: MutableState<Split>,
                                        private val amount: State<BigDecimal>,
                                        private val personUuid: MutableState<UUID>,
                                        private val areAmountsValid: MutableState<Map<UUID, Boolean>>,
                                        private val currency: MutableState<String>
) {

    @Composable
fun RowScope.Content() {
        // Value
        Row(modifier = Modifier.weight(0.5f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // The placeholder replaces a zero value only when the split mode is not EQUALLY. The
            // remember keys are the state holders themselves, so a handler is rebuilt only when a
            // different holder is passed in, not when a holder's value changes.
            NumberField(value = amount.value,
                modifier = Modifier.wrapContentWidth().testTag("FIELD_value"),
                showPlaceholderIfZero = split.value != Split.EQUALLY,
                onValueChange = remember(splitMap, expense) { ExpensePayerAmountChange(splitMap, personUuid, expense) },
                validator = remember(split) { ExpensePayerAmountError(split) },
                onValidChange = remember { ExpensePayerCheckChange(areAmountsValid, personUuid) })
        }
        // Unit
        val text = when (split.value) {
            // This when has no else branch, so it compiles only if these three cases cover every
            // Split; adding a new value forces a choice here. For example, PERCENT shows "%",
            // while ABSOLUTE and EQUALLY both show the current currency code.
            Split.PERCENT -> "%"
            Split.ABSOLUTE -> currency.value
            Split.EQUALLY -> currency.value
        }
        // The 8dp start padding separates the unit from the number field.
        Text(text = text, modifier = Modifier.padding(start = 8.dp))
    }
}
