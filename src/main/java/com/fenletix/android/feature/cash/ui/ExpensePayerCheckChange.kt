package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.MutableState
import java.util.UUID

/**
 * Expression that is triggered when payer check is changed
 *
 * @return callback action when the payer check is changed
 */
class ExpensePayerCheckChange(
        private val amounts: MutableState<Map<UUID, Boolean>>,
        private val personId: MutableState<UUID>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The map is copied and replaced; unchecking stores false rather than removing the entry.
        val map = amounts.value.toMutableMap()
        map[personId.value] = checked
        amounts.value = map
    }
}
