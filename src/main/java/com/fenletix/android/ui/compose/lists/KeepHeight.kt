/*
 * Adapts an int state into a size-change callback, so each measured size overwrites the stored
 * height.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/**
 * Keeps only the height of a size change; the width is ignored.
 */
internal class KeepHeight(private val heightDelegate: MutableIntState) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        heightDelegate.intValue = size.height
    }
}
