package com.fenletix.android.preferences

import android.content.Context
import com.fenletix.android.services.WorkItem

/**
 * A predicate callback that checks if a given work item is not already contained in the collection preferences.
 *
 * @property preferences the collection preferences
 * @property context the current context
 * @property item the current work item
 */
class CollectionPreferencesNotContains(private val preferences: CollectionPreferences<WorkItem>,
                                       private val context: Context,
                                       private val item: WorkItem) : () -> Boolean {
    /**
     * Reads the stored list on every call, so the answer reflects the current storage. It uses
     * WorkItem equality.
     */
    override fun invoke() = item !in preferences.getAll(context)
}
