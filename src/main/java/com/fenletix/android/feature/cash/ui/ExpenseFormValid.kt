package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.UUID

/**
 * Expression to decide if the form is enabled, all entries are valid and the result holds
 *
 * @return true, if all conditions are met, false otherwise
 */
class ExpenseFormValid(
        private val enabled: MutableState<Boolean>,
        private val values: MutableState<Map<UUID, Boolean>>,
        private val result: State<Boolean>) : () -> Boolean {
    override fun invoke(): Boolean {
        // A disabled form fails before values or result are read.
        if (!enabled.value) {
            return false
        }
        // An empty map skips this check; otherwise one false entry fails the form before result is
        // read.
        values.value.values.takeIf { it.isNotEmpty() }?.forEach {
            if (!it) {
                return false
            }
        }
        return result.value
    }
}
