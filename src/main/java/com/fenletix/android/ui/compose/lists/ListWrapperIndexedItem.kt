/*
 * Renders the row at a given index of a lazy list. It looks the item up, keeps a remembered
 * derived selectable flag for it, and wraps ListWrapperItemContent in scope.DraggableItem with
 * dragDropState and the index. The selection, click and item-list arguments are forwarded
 * unchanged.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

@Suppress("LongParameterList")
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ListWrapperIndexedItem(
	items: List<Any>,
	dragDropState: DragDropState,
	isSelectable: (item: Any) -> Boolean,
	isFailed: (item: Any) -> Boolean,
	keyGetter: (item: Any) -> String,
	selectedKeysState: MutableState<Collection<String>>,
	isSelectionModeState: MutableState<Boolean>,
	onSelectionChanged: (List<Any>) -> Unit,
	mutableItemsState: MutableState<List<Any>>,
	onClick: (Any?) -> Unit,
	itemGetter: @Composable ListContext<Any>.(index: Int, item: Any) -> Unit,
	listContext: ListContext<Any>,
	scope: LazyItemScope, index: Int
) {
	// Index must lie within items, otherwise this throws IndexOutOfBoundsException.
	val item = items[index]
	// Keyed on item, so a different item at this index rebuilds the flag. derivedStateOf lets
	// readers recompose only when isSelectable's result changes.
	val isItemSelectable = remember(item) { derivedStateOf { isSelectable(item) } }
	// The block's receiver and its lambda argument are passed through as the final two arguments.
	scope.DraggableItem(dragDropState, index) {
		ListWrapperItemContent(
			isFailed,
			item,
			keyGetter,
			index,
			isItemSelectable,
			selectedKeysState,
			isSelectable,
			isSelectionModeState,
			onSelectionChanged,
			mutableItemsState,
			onClick,
			itemGetter,
			listContext, this, it
		)
	}
}
