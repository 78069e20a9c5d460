/*
 * The save half of a Compose state saver for a collection of strings. It turns the collection into
 * a list that the saveable state registry can store.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.saveable.SaverScope

/**
 * Saves a string collection as a list and fails early on types that cannot be saved.
 */
internal class SaveStringCollection : (SaverScope, Collection<String>) -> List<String> {
    override fun invoke(scope: SaverScope, stateList: Collection<String>): List<String> {
        // Only the first element is checked as representative of the list's element type
        if (stateList.isNotEmpty()) {
            // The emptiness check guards this line, so an empty collection is returned as an empty
            // list without any check.
            val item = stateList.first()
            // check throws IllegalStateException with this message.
            with(scope) { check(canBeSaved(item)) { "${item::class} cannot be saved. By default only types which can be stored in the Bundle class can be saved." } }
        }
        // toList copies, so later changes to stateList do not reach the saved value.
        return stateList.toList()
    }
}
