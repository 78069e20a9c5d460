/*
 * Wraps a caller's typed list in a screen with key-based selection, drag reordering,
 * pull-to-refresh, back handling, a menu and a floating button that switches between add and
 * delete. Typed callbacks are wrapped as lambdas over Any so that ListWrapperContent can work on
 * one List<Any> state. That state is recreated whenever the caller passes a new items list.
 * Selection lives as saved string keys, is pruned after every list change, and isSelectionMode
 * mirrors whether any key is selected. That flag drives the subtitle, back press, menu, button
 * icon and button action.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import com.fenletix.android.ui.compose.BackPressHandler
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.Subtitle
import com.fenletix.android.ui.compose.model.FabProperties
import kotlinx.coroutines.launch

/**
 * keyGetter must give each item a stable key, because selection is stored and matched only by key.
 * Items that share a key are selected and deleted together.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun <T> ScreenContext.ListWrapper(
	items: List<T>,
	keyGetter: (T) -> String,
	title: String = "DEFAULT_LIST",
	contentType: (T) -> Any? = { null },
	initialSelection: List<String> = emptyList(),
	onGroupSelect: (GroupedHolder<*, *>?) -> Unit = {},
	holder: GroupedHolder<*, *>? = null,
	header: (@Composable () -> Unit)? = null,
	footer: (@Composable () -> Unit)? = null,
	listHeader: (@Composable () -> Unit)? = null,
	reverseLayout: Boolean = false,
	fab: FabProperties = FabProperties.Add,
	fabDelete: FabProperties = FabProperties.Delete,
	isAddEnabled: Boolean = true,
	isDeleteEnabled: Boolean = true,
	onItemClick: (T) -> Unit = {},
	isSelectable: (T) -> Boolean = { true },
	onSelect: ((items: List<T>) -> Unit)? = null,
	onRefresh: (suspend () -> Unit)? = null,
	onAdd: ((FabProperties) -> Unit)? = null,
	onDelete: ((items: List<T>) -> Unit)? = null,
	onMove: ((from: Int, to: Int) -> Unit)? = null,
	onReorder: ((items: List<T>) -> Unit)? = null,
	fabItems: List<FabProperties> = emptyList(),
	itemGetter: @Composable ListContext<T>.(item: T) -> Unit
) {
	val scope = rememberCoroutineScope()

	// The local copy is keyed on items, so a new list from the caller discards any order changed
	// by dragging. Between such changes, drags edit only this state.
	@Suppress("UNCHECKED_CAST")
	val itemsState = remember(items) { mutableStateOf(items as List<Any>) }

	// These unchecked casts hold only because every Any passed in comes from itemsState, which
	// starts as the caller's items.
	@Suppress("UNCHECKED_CAST")
	val keyGetterAny = remember(keyGetter) { { item: Any -> keyGetter(item as T) } }
	@Suppress("UNCHECKED_CAST")
	val isSelectableAny = remember(isSelectable) { { item: Any -> isSelectable(item as T) } }
	@Suppress("UNCHECKED_CAST")
	val onSelectionChanged = remember(onSelect) { { list: List<Any> -> onSelect?.invoke(list as List<T>); Unit } }

	val listState = rememberLazyListState()

	// DragDropState is rebuilt with items, so its move lambda writes to the matching itemsState.
	// For example, moving from 0 to 2 on [a, b, c] removes a to give [b, c], then inserts it at 2
	// to give [b, c, a].
	val state = remember(listState, items) {
		DragDropState(
				listState,
				scope,
				{ from: Int, to: Int ->
					itemsState.value = itemsState.value.toMutableList().apply { add(to, removeAt(from)) }
					// onMove is told of each step after the local list has already changed, and
					// onReorder receives the whole current list as T.
					onMove?.invoke(from, to)
				},
				@Suppress("UNCHECKED_CAST")
				{ onReorder?.invoke(itemsState.value as List<T>) })
	}
	// ListContext is built again on each recomposition, so it always sees the current order.
	val listContext = ListContext(itemsState.value, state)

	// The selection is saved as a List<String> through SaveStringCollection and wrapped in
	// mutableStateOf again on restore.
	val selectedKeysSaver = Saver<MutableState<Collection<String>>, List<String>>(
			save = { SaveStringCollection()(this, it.value) },
			restore = { mutableStateOf(it) }
	)
	// initialSelection is used only when no saved selection exists.
	val selectedKeys = rememberSaveable(saver = selectedKeysSaver) { mutableStateOf<Collection<String>>(initialSelection) }

	// Set by updateSelection, so the selection-mode UI switches with every change of the selection.
	val isSelectionMode = remember { mutableStateOf(selectedKeys.value.isNotEmpty()) }
	// This reads the flag rather than selectedKeys, so the UI follows only the places that set the
	// flag: updateSelection and the pruning effect.
	val hasSelectedKeys = isSelectionMode.value

	// Drop selected keys whose items are gone or no longer selectable
	LaunchedEffect(itemsState.value) {
		pruneSelection(itemsState, selectedKeys, isSelectableAny, keyGetterAny)
		// This resyncs the flag after pruning, so the screen leaves selection mode if every
		// selected item has gone.
		isSelectionMode.value = selectedKeys.value.isNotEmpty()
	}

	// The size is given both as the plural quantity and as the format argument, so three selected
	// keys pick the plural form for 3 and show 3. With nothing selected, the subtitle is null.
	val selectedItemsText = if (hasSelectedKeys) pluralStringResource(
			id = R.plurals.selected_items_multiple,
			count = selectedKeys.value.size,
			selectedKeys.value.size)
	else null
	Subtitle(selectedItemsText)

	// Leaving a group takes precedence over clearing the selection, so one back press does one of
	// the two. With neither, the back press goes on to the screen.
	BackPressHandler(enabled = holder != null || hasSelectedKeys) {
		if (holder != null) onGroupSelect(null)
		else if (hasSelectedKeys) {
			selectedKeys.value = emptyList()
			// Clearing the keys alone would leave the mode flag set, so updateSelection brings the
			// flag and the onSelect bridge in line.
			updateSelection(selectedKeys, isSelectionMode, itemsState, onSelectionChanged, isSelectableAny, keyGetterAny)
		}
	}

	// The same state object is handed to pullRefreshState and to ListWrapperContent.
	val isRefreshing = remember { mutableStateOf(false) }
	// The refresh ends when the caller's refresh returns.
	val onRefreshWithCallback = onRefresh?.let { refresh ->
		{ done: () -> Unit -> scope.launch { refresh(); done() }; Unit }
	}
	val pullRefreshState = rememberPullRefreshState(
			refreshing = isRefreshing.value,
			onRefresh = {
				scope.launch {
					// When onRefresh is null, refreshList receives null.
					refreshList(isRefreshing, onRefreshWithCallback)
				}
			},
			refreshThreshold = PullRefreshDefaults.RefreshThreshold,
			refreshingOffset = PullRefreshDefaults.RefreshingOffset)

	// Selects all selectable items, or clears the selection when all are selected.
	fun selectAll() = toggleSelectAll(isSelectableAny, keyGetterAny, selectedKeys, itemsState, onSelectionChanged, isSelectionMode)

	// Select all is offered only while some key is selected.
	MenuItem(MenuItem(10, Icons.Filled.SelectAll, R.string.select_all, { hasSelectedKeys }, null, ::selectAll))

	// This is shown only inside a group and does the same as the back press there.
	MenuItem(MenuItem(20, Icons.Filled.Close, R.string.remove, { holder != null }, null, { onGroupSelect(null) }))

	FabWrapper(if (hasSelectedKeys) fabDelete else fab,
			{ fabItem ->
				if (hasSelectedKeys) {
					@Suppress("UNCHECKED_CAST")
					onDelete?.invoke(itemsState.value.filter { isSelectableAny(it) && selectedKeys.value.contains(keyGetterAny(it)) } as List<T>)
					selectedKeys.value = emptyList()
					updateSelection(selectedKeys, isSelectionMode, itemsState, onSelectionChanged, isSelectableAny, keyGetterAny)
				} else {
					onAdd?.invoke(fabItem)
				}
			},
			title,
			if (hasSelectedKeys) emptyList() else fabItems,
			!hasSelectedKeys && isAddEnabled && onAdd != null || hasSelectedKeys && isDeleteEnabled && onDelete != null
	) {
		@Suppress("UNCHECKED_CAST")
		ListWrapperContent(
				refreshState = pullRefreshState,
				onRefresh = onRefreshWithCallback,
				top = header,
				listState = listState,
				reverseLayout = reverseLayout,
				header = listHeader,
				mutableItemsState = itemsState,
				keyGetter = keyGetterAny,
				contentType = { contentType(it as T) },
				isSelectable = isSelectableAny,
				dragDropState = state,
				isFailed = AlwaysFalse(),
				selectedKeysState = selectedKeys,
				isSelectionModeState = isSelectionMode,
				onSelectionChanged = onSelectionChanged,
				onClick = { onItemClick(it as T) },
				itemGetter = { _, item -> (this as ListContext<T>).itemGetter(item as T) },
				listContext = listContext,
				bottom = footer,
				isRefreshingState = isRefreshing
		)
	}
}
