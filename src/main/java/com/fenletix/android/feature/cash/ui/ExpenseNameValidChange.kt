/*
 * Records the name field's validity and tells the listener whether the name and the other tracked
 * field are now both valid. For example, true here with false stored for the other field reports
 * false.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState

class ExpenseNameValidChange(private val onValidChanged: (Boolean) -> Unit,
                             private val validState: MutableState<Boolean>,
                             private val otherValidState: MutableState<Boolean>) : Function1<Boolean, Unit> {
    override operator fun invoke(valid: Boolean) {
        validState.value = valid
        // Reports overall validity: true only when this field and the other field are both valid.
        onValidChanged(validState.value && otherValidState.value)
    }
}
