/*
 * Records the amount field's validity and, after each change, reports the combined validity of the
 * amount and the other field to the form listener.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

class ExpenseAmountValidChange(private val onValidChanged: (Boolean) -> Unit,
                               private val validState: MutableState<Boolean>,
                               private val otherValidState: MutableState<Boolean>) : Function1<Boolean, Unit> {
    override operator fun invoke(valid: Boolean) {
        // The field's own flag is stored before the two are combined, so the reported value
        // already includes this change.
        validState.value = valid
        // Same combination as the other field's callback: overall valid only when both flags are
        // true.
        onValidChanged(otherValidState.value && validState.value)
    }
}
