/*
 * Holds the state of a drag-and-drop reorder in a lazy list: the list state, a swap callback
 * taking two indices, a drag-end callback, and observable values for the drag distance, start
 * offset, dragged item and its indices. Each var is Compose state, so composables that read one
 * recompose when it changes.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope

class DragDropState internal constructor(val state: LazyListState,
                                         scope: CoroutineScope,
                                         val onSwap: (Int, Int) -> Unit,
                                         val onDragEnd: () -> Unit) {

	var draggedDistance by mutableStateOf(0f)

	var draggingItemInitialOffset by mutableStateOf(0)

	/**
	 * This field, currentIndexOfDraggedItem and initiallyDraggedElement all start as null, so
	 * readers must handle null until a drag assigns them.
	 */
	var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)

	val previousItemOffset: Animatable<Float, AnimationVector1D> = Animatable(0f)

	var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

	var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
}
