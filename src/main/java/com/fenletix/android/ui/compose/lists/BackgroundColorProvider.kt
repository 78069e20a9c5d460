/*
 * Picks one list row's background color and is evaluated inside derivedStateOf by
 * DraggableItemContent. The when branches are checked in order, so failure beats dragging,
 * dragging beats selection, and selection beats the plain odd-row tint.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class BackgroundColorProvider(
        private val index: Int,
        private val isFailed: (Any) -> Boolean,
        private val item: Any,
        private val colorScheme: ColorScheme,
        private val isDragging: Boolean,
        private val keyGetter: (Any) -> String,
        private val selected: MutableState<Collection<String>>) : () -> Color {
    // Odd rows get a stronger tint than even rows.
    override fun invoke(): Color = when {
        // Example: a row at index 3 that is not failed, not dragging and has its key in selected
        // gets full surfaceColorAtElevation(1000.dp), while index 2 in the same state gets that
        // color at alpha 0.7.
        index % 2 == 1 && isFailed(item) -> colorScheme.errorContainer
        isFailed(item) -> colorScheme.errorContainer.copy(alpha = 0.7f)
        isDragging -> colorScheme.surfaceColorAtElevation(200.dp)
        index % 2 == 1 && selected.value.contains(keyGetter(item)) -> colorScheme.surfaceColorAtElevation(1000.dp)
        selected.value.contains(keyGetter(item)) -> colorScheme.surfaceColorAtElevation(1000.dp).copy(alpha = 0.7f)
        index % 2 == 1 -> colorScheme.surfaceColorAtElevation(1.dp).copy(alpha = 0.3f)
        else -> Color.Transparent
    }
}
