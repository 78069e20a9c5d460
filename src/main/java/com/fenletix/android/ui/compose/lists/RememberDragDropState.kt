/*
 * Draws one lazy-list row according to its role in a drag: the dragged row sits above others and
 * follows a scaled drag offset, the last dragged row eases back by its remaining offset, and other
 * rows animate layout moves.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

/**
 * List item that follows the drag offset while dragged and animates back into place afterwards.
 */
@Composable
fun LazyItemScope.DraggableItem(
    dragDropState: DragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = dragDropState.currentIndexOfDraggedItem
    val draggingItem =
        dragDropState.state.layoutInfo.visibleItemsInfo.firstOrNull { item -> item.index == dragging }
    val offset = when {
        // Distance dragged plus start position minus current layout position, e.g. 30 + 100 − 120
        // gives 10; if the dragged row is not visible the offset is 0.
        draggingItem != null -> (dragDropState.draggedDistance + dragDropState.draggingItemInitialOffset - draggingItem.offset)
        else -> 0f
    }
    // Offsets are scaled to two thirds and animated, so the drawn shift changes smoothly.
    val animatedOffset by animateFloatAsState(offset * 0.67f, label = "DraggableItemCurrent")

    val animatedPreviousOffset by animateFloatAsState(dragDropState.previousItemOffset.value * 0.67f, label = "DraggableItemPrevious")

    val dragModifier = when {
        dragging != null && index == dragging -> Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationY = animatedOffset
            }

        // Any row except the last dragged one animates placement changes; that row instead stays
        // on top and slides by its animated previous offset.
        dragDropState.previousIndexOfDraggedItem != index ->
            Modifier.animateItem(tween(easing = FastOutLinearInEasing))

        else -> Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationY = animatedPreviousOffset
            }
    }
    Column(
        modifier = dragModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content(dragging != null && index == dragging)
    }
}
