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
import androidx.compose.runtime.saveable.listSaver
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

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun <T> ScreenContext.ListWrapper(
	items: List<T>,
	keyGetter: (T) -> String,
	title: String = "DEFAULT_LIST",
	contentType: (T) -> Any? = { null },
	initialSelection: List<String> = emptyList(),
	onGroupSelect: (GroupedHolder?) -> Unit = {},
	holder: GroupedHolder? = null,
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
	itemGetter: @Composable ListContext.(item: T) -> Unit
) {
	val scope = rememberCoroutineScope()

	// A new `items` list replaces any local drag order, so reordering only lasts until the caller
	// passes a different list.
	val itemsState = remember(items) { mutableStateOf(items) }

	val listState = rememberLazyListState()

	// Recreated whenever `items` changes so the callbacks capture the fresh `itemsState`.
	val state = remember(listState, items) {
		DragDropState(
				listState,
				scope,
				{ from: Int, to: Int ->
					itemsState.value = itemsState.value.toMutableList().apply { add(to, removeAt(from)) }
					onMove?.invoke(from, to)
				},
				{ onReorder?.invoke(itemsState.value) })
	}
	val listContext = ListContext(itemsState.value, state)

	val selectedKeysSaver = listSaver<MutableState<List<String>>, String>(
			save = { it.value },
			restore = { mutableStateOf(it) }
	)
	// Only the key strings are saved, so the selection survives recreation. `initialSelection` is
	// used only when there is no saved state.
	var selectedKeys by rememberSaveable(saver = selectedKeysSaver) { mutableStateOf(initialSelection) }

	// Drop selected keys whose items are gone or no longer selectable
	LaunchedEffect(itemsState.value) {
		selectedKeys = selectedKeys.filter { key -> itemsState.value.any { isSelectable(it) && keyGetter(it) == key } }
	}

	// Rebuilt from `selectedKeys` on every change. `updateSelection` also sets it directly so the
	// selection-mode UI switches without waiting for that.
	var hasSelectedKeys by remember(selectedKeys) { mutableStateOf(selectedKeys.isNotEmpty()) }

	fun updateSelection() {
		hasSelectedKeys = selectedKeys.isNotEmpty()
		if (onSelect != null) onSelect(itemsState.value
				.filter {
					isSelectable(it) && selectedKeys.contains(keyGetter(it))
				})
	}

	fun toggleSelection(item: T) {
		val key = keyGetter(item)
		// A selected key can always be removed, even if its item is no longer selectable. A new
		// key is added only for a selectable item.
		if (selectedKeys.contains(key)) selectedKeys = selectedKeys.filter { it != key }
		else if (isSelectable(item)) selectedKeys = selectedKeys + listOf(key)
		updateSelection()
	}

	fun selectAll() {
		selectedKeys = itemsState.value.filter(isSelectable).map(keyGetter)
		updateSelection()
	}

	val selectedItemsText = if (hasSelectedKeys) pluralStringResource(
			id = R.plurals.selected_items_multiple,
			count = selectedKeys.size,
			selectedKeys.size)
	else null
	Subtitle(selectedItemsText)

	// Leaving a group takes precedence over clearing the selection, so one back press does one of
	// the two.
	BackPressHandler(null) {
		if (holder != null) onGroupSelect(null)
		else if (hasSelectedKeys) {
			selectedKeys = emptyList()
			updateSelection()
		}
	}

	var isRefreshing by remember { mutableStateOf(false) }
	val pullRefreshState = rememberPullRefreshState(
			refreshing = isRefreshing,
			onRefresh = {
				scope.launch {
					isRefreshing = true
					onRefresh?.invoke()
					isRefreshing = false
				}
			},
			refreshThreshold = PullRefreshDefaults.RefreshThreshold,
			refreshingOffset = PullRefreshDefaults.RefreshingOffset)

	val selectAllIcon = Icons.Filled.SelectAll
	MenuItem(MenuItem(10, selectAllIcon, R.string.select_all, { hasSelectedKeys }, null, ::selectAll))

	val removeIcon = Icons.Filled.Close
	MenuItem(MenuItem(20, removeIcon, R.string.remove, { holder != null }, null, { onGroupSelect(null) }))

	FabWrapper(if (hasSelectedKeys) fabDelete else fab,
			{ fabItem ->
				if (hasSelectedKeys) {
					// Deletes only items that are both selected and still selectable, in list
					// order, then leaves selection mode.
					onDelete?.invoke(itemsState.value.filter { isSelectable(it) && selectedKeys.contains(keyGetter(it)) })
					selectedKeys = emptyList()
					updateSelection()
				} else {
					onAdd?.invoke(fabItem)
				}
			},
			title,
			if (hasSelectedKeys) emptyList() else fabItems,
			!hasSelectedKeys && isAddEnabled && onAdd != null || hasSelectedKeys && isDeleteEnabled && onDelete != null
	) {
		Box(modifier = Modifier
				.fillMaxSize()
				.pullRefresh(pullRefreshState, enabled = onRefresh != null)) {
			Column(modifier = Modifier.fillMaxSize()) {
				header?.invoke()
				LazyColumn(
						modifier = Modifier.weight(1f),
						state = listState,
						reverseLayout = reverseLayout
				) {
					if (listHeader != null) item { listHeader() }
					// Keys must be unique: LazyColumn rejects duplicate keys, and selection,
					// highlighting and deletion all match items by key.
					items(itemsState.value, key = keyGetter, contentType = contentType) { item ->
						val key = keyGetter(item)
						val background = if (selectedKeys.contains(key)) MaterialTheme.colorScheme.primaryContainer
						else MaterialTheme.colorScheme.surface
						Box(modifier = Modifier
								.background(background)
								.combinedClickable(
										onClick = { if (hasSelectedKeys) toggleSelection(item) else onItemClick(item) },
										onLongClick = { toggleSelection(item) })) {
							listContext.itemGetter(item)
						}
					}
					if (footer != null) item { footer() }
				}
			}
			PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
		}
	}
}
