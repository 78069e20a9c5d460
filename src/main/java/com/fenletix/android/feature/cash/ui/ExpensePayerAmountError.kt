package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.cash.model.Split
import java.math.BigDecimal

/**
 * Expression for validating if the payer amount error should be shown and a description of it
 *
 * @return Resource string identifier of the error or null if no error is present
 */
class ExpensePayerAmountError(private val split: MutableState<Split>) : (BigDecimal) -> Int? {
    /**
     * Above 100 fails only in PERCENT mode: 100.5 fails, 100 passes; negative amounts fail in
     * every mode.
     */
    override fun invoke(amount: BigDecimal): Int? =
            if (split.value == Split.PERCENT && amount.toDouble() > 100.0) R.string.error_invalid
            else if (amount.toDouble() < 0.0) R.string.error_invalid
            else null
}
