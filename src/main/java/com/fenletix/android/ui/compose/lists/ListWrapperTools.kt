/*
 * Helpers that the list wrapper shares for selection, refresh, saved group expansion and building
 * rows. There are two selection paths: toggleSelection and updateSelection work on String keys and
 * check isSelectable again, while listWrapperUpdateSelection works on keys of any type and also
 * reports all items once nothing is selected. On both paths the caller writes the new selection
 * first, and the update function then derives selection mode from it and calls the callbacks, so
 * the selection must be written before the update runs. Rows are keyed with the same keyGetter
 * that fills the selection, so a row's lazy-list key and its selection key are the same string.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.fenletix.android.ui.compose.R
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the item's key in the selection: a selected key is always removed, a new key is added
 * only for a selectable item. Then the selection is reported through [updateSelection].
 */
internal fun toggleSelection(
    keyGetter: (Any) -> String,
    isSelectable: (Any) -> Boolean,
    selected: MutableState<Collection<String>>,
    onSelectionChanged: (List<Any>) -> Unit,
    isSelectionMode: MutableState<Boolean>,
    mutableItems: MutableState<List<Any>>,
    item: Any
) {
    // The key is computed once and used both for the lookup and as the stored value, so it must
    // stay the same for a given item.
    val key = keyGetter(item)
    // Removing builds a new list, so the state sees a new value. Adding only happens for an absent
    // key, so a key is never stored twice. Example: with selection [a, b], toggling the item keyed
    // b leaves [a].
    if (selected.value.contains(key)) selected.value = selected.value.filter { it != key }
    else if (isSelectable(item)) selected.value = selected.value + listOf(key)
    // This runs even when nothing changed, such as a tap on an item that can't be selected, so
    // callers get a report on every toggle.
    updateSelection(selected, isSelectionMode, mutableItems, onSelectionChanged, isSelectable, keyGetter)
}

/**
 * Selection mode lasts while any key is selected; reports the selected, still selectable items in
 * list order.
 */
internal fun updateSelection(
    selected: MutableState<Collection<String>>,
    isSelectionMode: MutableState<Boolean>,
    mutableItems: MutableState<List<Any>>,
    onSelectionChanged: (List<Any>) -> Unit,
    isSelectable: (Any) -> Boolean,
    keyGetter: (Any) -> String
) {
    // Because the mode is derived from the selection, removing the last key ends selection mode
    // without a separate call.
    isSelectionMode.value = selected.value.isNotEmpty()
    // Keys whose items are gone from the list, or are no longer selectable, stay in selected and
    // keep the mode on, but they are not reported.
    onSelectionChanged(mutableItems.value.filter { isSelectable(it) && selected.value.contains(keyGetter(it)) })
}

/**
 * Same for a selection of keys of any type: reports the selected items, and the remaining items once
 * the selection is empty.
 */
internal fun listWrapperUpdateSelection(
    selected: MutableState<List<Any?>>,
    selecting: MutableState<Boolean>,
    items: MutableState<List<Any?>>,
    onSelectionChanged: ((List<Any?>) -> Unit)?,
    onSelectionCleared: ((List<Any?>) -> Unit)?,
    keyOf: (Any?) -> Any?
) {
    // Example: selected [k1] with items [a(k1), b(k2)] gives selecting true and
    // onSelectionChanged([a]), and the cleared callback is skipped.
    selecting.value = selected.value.isNotEmpty()
    onSelectionChanged?.invoke(items.value.filter { keyOf(it) in selected.value })
    // This is called only for an empty selection and gets the full list, not a filtered one. Null
    // callbacks are skipped without error.
    if (selected.value.isEmpty()) onSelectionCleared?.invoke(items.value)
}

/** Keeps the height of the measured row in [state] */
internal fun sizeChangedHandler(state: MutableIntState): (IntSize) -> Unit = KeepHeight(state)

/** Replaces the list with the refreshed one; a null result keeps the list */
internal suspend fun listWrapperRefreshState(
    onRefresh: (suspend () -> List<Any?>?)?,
    state: MutableState<List<Any?>?>
) {
    // An empty list is not null, so it does replace the state and empties the list. A null
    // onRefresh leaves everything as it was.
    onRefresh?.invoke()?.let { state.value = it }
}

/** Writes the expanded state of the groups, when there is one, under [key] */
internal fun updateExpandableState(
    preferences: MutablePreferences,
    key: Preferences.Key<String>,
    expandedGroups: Map<Any, Boolean>?,
    keyGetter: (Any) -> String
) {
    // A null map writes nothing, so the stored value under key stays as it was.
    expandedGroups?.let { preferences.saveExpandedState(key, it, keyGetter) }
}

/** Header row of a group: arrow (when expandable), title and a second line */
@Composable
internal fun GroupItem(title: String?, line1: String?, isExpanded: Boolean?) = GroupItemContent(isExpanded, title, line1)()

/**
 * Work after a group header was toggled: stores a copy of the expanded groups through
 * [expandedStateSaver].
 */
internal fun saveToggledGroups(
    context: Context,
    expandedGroups: SnapshotStateMap<Any?, Boolean>,
    expandedStateSaver: suspend (Context, Map<Any?, Boolean>) -> Unit
): suspend CoroutineScope.() -> Unit = {
    expandedStateSaver(context, expandedGroups.toMap())
}

/** Message shown in place of the rows while the list is empty */
@Composable
internal fun emptyPlaceholder() {
    // The test tag lets UI tests find the placeholder in the semantics tree, and the vertical
    // padding keeps it away from the list edges.
    Column(
        modifier = Modifier
            .testTag("LIST_EMPTY")
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon and the text use the same string resource.
        Icon(
            imageVector = Icons.Filled.HourglassEmpty,
            contentDescription = stringResource(R.string.empty_list)
        )
        Text(text = stringResource(R.string.empty_list))
    }
}

/**
 * Rows of the list: the header as its own item, then one draggable, selectable row per item, keyed
 * by the item's key.
 */
internal fun listWrapperItems(
    header: @Composable (() -> Unit)?,
    mutableItemsState: MutableState<List<Any>>,
    keyGetter: (item: Any) -> String,
    contentType: (item: Any) -> Any?,
    isSelectable: (item: Any) -> Boolean,
    dragDropState: DragDropState,
    isFailed: (item: Any) -> Boolean,
    selectedKeysState: MutableState<Collection<String>>,
    isSelectionModeState: MutableState<Boolean>,
    onSelectionChanged: (List<Any>) -> Unit,
    onClick: (Any?) -> Unit,
    itemGetter: @Composable ListContext<Any>.(index: Int, item: Any) -> Unit,
    listContext: ListContext<Any>
): LazyListScope.() -> Unit = {
    if (header != null) item { header() }
    val items = mutableItemsState.value
    itemsIndexed(items, key = { _, item -> keyGetter(item) }, contentType = { _, item -> contentType(item) }) { index, _ ->
        ListWrapperIndexedItem(
            items, dragDropState, isSelectable, isFailed, keyGetter, selectedKeysState, isSelectionModeState,
            onSelectionChanged, mutableItemsState, onClick, itemGetter, listContext, this, index
        )
    }
}

/** Row content of one item, see [DraggableItemContent] */
@Composable
internal fun ListWrapperItemContent(
    isFailed: (Any) -> Boolean,
    item: Any,
    keyGetter: (Any) -> String,
    index: Int,
    canBeSelected: State<Boolean>,
    selected: MutableState<Collection<String>>,
    isSelectable: (Any) -> Boolean,
    isSelectionMode: MutableState<Boolean>,
    onSelectionChanged: (List<Any>) -> Unit,
    mutableItems: MutableState<List<Any>>,
    onClick: (Any) -> Unit,
    itemGetter: @Composable ListContext<Any>.(index: Int, item: Any) -> Unit,
    listContext: ListContext<Any>,
    scope: androidx.compose.foundation.layout.ColumnScope,
    isDragging: Boolean
) = DraggableItemContent(isFailed, item, keyGetter, index, canBeSelected, selected, isSelectable, isSelectionMode,
    onSelectionChanged, mutableItems, onClick, itemGetter, listContext)(scope, isDragging)
