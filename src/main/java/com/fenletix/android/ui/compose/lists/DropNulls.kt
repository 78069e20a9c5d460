/*
 * Removes nulls from a list.
 */
package com.fenletix.android.ui.compose.lists

/**
 * Drops null entries and keeps the order of the rest; an all-null or empty input gives an empty
 * list.
 */
internal class DropNulls : (List<Any?>) -> List<Any?> {
    override fun invoke(list: List<Any?>): List<Any?> {
        // filterNotNull returns a new list and leaves the input unchanged.
        return list.filterNotNull()
    }
}
