/*
 * Draws one row of a draggable list as a Box that holds the caller's itemGetter content. A tap
 * goes to ClickAction, a long press goes to SelectionToggleAction, and the fill color comes from
 * BackgroundColorProvider. All three share the same selected, isSelectionMode and mutableItems
 * state objects, so a change made by either gesture is what the background reads on the next
 * recomposition. The row is itself a composable function of a ColumnScope and a dragging flag, and
 * the scope is not used.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged

/**
 * Holds everything one row needs: index sets the row parity for the background and is also passed
 * on to itemGetter.
 */
class DraggableItemContent(private val isFailed: (Any) -> Boolean,
                           private val item: Any,
                           private val keyGetter: (Any) -> String,
                           private val index: Int,
                           private val canBeSelected: State<Boolean>,
                           private val selected: MutableState<Collection<String>>,
                           private val isSelectable: (Any) -> Boolean,
                           private val isSelectionMode: MutableState<Boolean>,
                           private val onSelectionChanged: (List<Any>) -> Unit,
                           private val mutableItems: MutableState<List<Any>>,
                           private val onClick: (Any) -> Unit,
                           private val itemGetter: @Composable ListContext<Any>.(index: Int, item: Any) -> Unit,
                           private val listContext: ListContext<Any>
) : @Composable (ColumnScope, Boolean) -> Unit {
    /**
     * combinedClickable needs the experimental foundation opt-in.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: ColumnScope, isDragging: Boolean) {
        // Read here because MaterialTheme.colorScheme can only be read during composition, while
        // BackgroundColorProvider runs later inside derivedStateOf.
        val colorScheme = MaterialTheme.colorScheme
        // The click handlers are rebuilt on every recomposition but hold the state objects
        // themselves rather than their values, so they act on the current selection when invoked.
        // The remembered int state survives recompositions and is handed to sizeChangedHandler.
        // isFailed(item) and keyGetter(item) are called on each composition only to serve as
        // remember keys.
        return Box(
                modifier = Modifier
                        .onSizeChanged(sizeChangedHandler(remember { mutableIntStateOf(0) }))
                        .combinedClickable(
                                onClick = ClickAction(
                                        item = item,
                                        onClick = onClick,
                                        canBeSelected = canBeSelected,
                                        isSelectionMode = isSelectionMode,
                                        selected = selected,
                                        keyGetter = keyGetter,
                                        isSelectable = isSelectable,
                                        onSelectionChanged = onSelectionChanged,
                                        mutableItems = mutableItems),
                                onLongClick = SelectionToggleAction(
                                        item = item,
                                        canBeSelected = canBeSelected,
                                        keyGetter = keyGetter,
                                        isSelectable = isSelectable,
                                        selected = selected,
                                        onSelectionChanged = onSelectionChanged,
                                        isSelectionMode = isSelectionMode,
                                        mutableItems = mutableItems))
                        .background(remember(
                                index,
                                isFailed(item),
                                selected.value,
                                keyGetter(item),
                                isDragging
                        ) {
                            // Recomputed only when index, failure, the selection set, the item
                            // key or the dragging flag changes. Reading selected.value as a key
                            // also makes this row recompose on every selection change.
                            derivedStateOf(BackgroundColorProvider(
                                    index = index,
                                    isFailed = isFailed,
                                    item = item,
                                    colorScheme = colorScheme,
                                    isDragging = isDragging,
                                    keyGetter = keyGetter,
                                    selected = selected))
                        }.value, RectangleShape),
                contentAlignment = Alignment.TopStart) {
            // The content sits inside the Box, so the background and both gestures cover the whole
            // row; listContext is passed explicitly as the receiver of itemGetter.
            itemGetter(listContext, index, item)
        }
    }
}
