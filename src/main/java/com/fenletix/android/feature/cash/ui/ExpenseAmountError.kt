/*
 * Maps an amount to an error string resource id, or to null when the amount is acceptable. The
 * split validity fixed at construction is checked before the amount itself.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.cash.R
import java.math.BigDecimal

class ExpenseAmountError(private val splitValid: Boolean) : Function1<BigDecimal, Int?> {
    override operator fun invoke(amount: BigDecimal): Int? {
        return when {
            !splitValid -> R.string.error_invalid_split
            // compareTo ignores scale, so 0.00 counts as zero; an invalid split is reported before
            // any amount error.
            amount.compareTo(BigDecimal(0)) == 0 -> R.string.error_required_field
            // Negative amounts, such as -1.50, give the invalid-field message.
            amount < BigDecimal(0) -> R.string.error_invalid_field
            else -> null
        }
    }
}
