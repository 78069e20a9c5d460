/*
 * Lays out a pull-to-refresh list screen: a Box hosts a Column that stacks optional top content, a
 * LazyColumn whose header and rows come from listWrapperItems, and optional bottom content.
 * Children of the Box are drawn in order, so the empty-list message and the PullRefreshIndicator
 * sit on top of the list. Items, selected keys, selection mode and refreshing are MutableStates
 * passed in by the caller. This composable only reads them here, and rows receive them for their
 * own handling.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R

/**
 * Pull-to-refresh is wired to the Box modifier only when onRefresh is non-null, while the
 * indicator is still composed and shows whatever isRefreshingState holds.
 */
@Suppress("LongParameterList", "LongMethod")
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun ListWrapperContent(
	refreshState: PullRefreshState,
	onRefresh: ((() -> Unit) -> Unit)?,
	top: @Composable (() -> Unit)?,
	listState: LazyListState,
	reverseLayout: Boolean,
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
	listContext: ListContext<Any>,
	bottom: @Composable (() -> Unit)?,
	isRefreshingState: MutableState<Boolean>
) =
	Box(
		Modifier
			.testTag("LIST_WRAPPER")
			.fillMaxSize()
			// Pull refresh, enabled only when a refresh callback is given
			.pullRefresh(refreshState, onRefresh != null)
	) {
		// The LazyColumn takes weight(1F), so it gets only the height left after top and bottom
		// are measured, and bottom stays pinned below the list instead of scrolling away.
		Column(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// Optional top content
			top?.invoke()

			// Lazy list that represents the entire data set
			LazyColumn(
				modifier = Modifier.testTag("LIST_COLUMN")
					.weight(1F),
				state = listState,
				reverseLayout = reverseLayout,
				// Header and list items
				content = listWrapperItems(
					header = header,
					mutableItemsState = mutableItemsState,
					keyGetter = keyGetter,
					contentType = contentType,
					isSelectable = isSelectable,
					dragDropState = dragDropState,
					isFailed = isFailed,
					selectedKeysState = selectedKeysState,
					isSelectionModeState = isSelectionModeState,
					onSelectionChanged = onSelectionChanged,
					onClick = onClick,
					itemGetter = itemGetter,
					listContext = listContext
				)
			)

			// Optional footer content
			bottom?.invoke()
		}

		// Show a message if the data set is empty
		if (mutableItemsState.value.isEmpty())
			// The check looks only at mutableItemsState, so a list with a header but zero items
			// still shows this message over the header. It is drawn after the Column and centred,
			// and the top and bottom content remain visible around it.
			Column(
				modifier = Modifier
					.align(Alignment.Center)
					.fillMaxWidth(),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The icon uses the same string resource as its content description as the Text
				// below it.
				Icon(
					imageVector = Icons.Filled.HourglassEmpty,
					contentDescription = stringResource(R.string.empty_list)
				)
				// Reading a string resource here means the message follows the device locale on
				// recomposition.
				Text(text = stringResource(R.string.empty_list))
			}

		// Pull refresh indicator
		PullRefreshIndicator(
			refreshing = isRefreshingState.value,
			state = refreshState,
			modifier = Modifier.align(Alignment.TopCenter)
		)
	}
