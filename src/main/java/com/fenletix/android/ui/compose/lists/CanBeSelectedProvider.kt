/*
 * Reports whether one fixed item can be selected by applying isSelectable to it.
 */
package com.fenletix.android.ui.compose.lists

class CanBeSelectedProvider(private val item: Any, private val isSelectable: (Any) -> Boolean) : () -> Boolean {
    override fun invoke(): Boolean = isSelectable(item)
}
