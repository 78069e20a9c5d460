package com.fenletix.android.ui.compose.lists

/**
 * Receiver of row composables such as GroupHeader: the shown list and its drag state.
 */
class ListContext<T>(
    val list: List<T>,
    val dragDropState: DragDropState
)
