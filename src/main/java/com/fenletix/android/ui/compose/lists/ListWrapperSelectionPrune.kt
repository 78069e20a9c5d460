/*
 * Narrows selected keys to those whose items still pass isSelectable.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Remove selections for items that are no longer selectable.
 */
internal suspend fun CoroutineScope.pruneSelection(
    mutableItems: MutableState<List<Any>>,
    selected: MutableState<Collection<String>>,
    isSelectable: (Any) -> Boolean,
    keyGetter: (Any) -> String,
) {
    val selectable = mutableItems.value.filter(isSelectable).map(keyGetter)
    // Keeps selection order; each key is looked up by linear search in the selectable keys.
    selected.value = selected.value.filter { selectable.contains(it) }
}
