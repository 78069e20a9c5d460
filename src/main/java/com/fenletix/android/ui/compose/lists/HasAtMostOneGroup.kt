/*
 * Counts holders with a null item as headers and compares that count with one.
 */
package com.fenletix.android.ui.compose.lists

/** True when the holders contain at most one group header. */
class HasAtMostOneGroup(val items: List<GroupedHolder<*, *>>) : Function0<Boolean> {

    override fun invoke(): Boolean {
        // An empty list or one header with many items gives true. Two headers give false.
        return items.count { it.item == null } <= 1
    }
}
