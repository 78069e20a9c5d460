/*
 * Adapts a drop-down's index-and-item callback to a listener that needs only the selected string.
 */
package com.fenletix.android.feature.cash.ui

class ExpenseDropDownSelection(private val onSelected: (String) -> Unit) : Function2<Int, String, Unit> {
    override operator fun invoke(index: Int, item: String) {
        // Only the chosen string is forwarded; the index is dropped.
        onSelected(item)
    }
}
