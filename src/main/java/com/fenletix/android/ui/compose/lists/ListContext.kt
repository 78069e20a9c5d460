package com.fenletix.android.ui.compose.lists

/**
 * Receiver of row composables such as GroupedListWrapper5. Only list is exposed.
 */
class ListContext(
    val list: List<*>,
    dragDropState: DragDropState
)
