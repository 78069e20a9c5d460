/*
 * Adapts a parameterless action to the floating action button's click callback, which receives the
 * button properties.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.ui.compose.model.FabProperties

class ExpenseViewFabAction(private val action: () -> Unit) : Function1<FabProperties, Unit> {
    /**
     * The FAB properties are ignored; every press runs the same action.
     */
    override operator fun invoke(properties: FabProperties) {
        action.invoke()
    }
}
