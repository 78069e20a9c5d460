/*
 * Adapts a header function that takes a composer and flags into the lazy item form, which also
 * receives a scope that is ignored.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Wraps header content as a lazy item.
 */
internal class HeaderItem(private val header: (Composer, Int) -> Unit) :
  (LazyItemScope, Composer, Int) -> Unit {
    /**
     * skipToGroupEnd keeps the composer's group structure intact when the header is not run.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, flags: Int) {
        // The mask is taken before the comparison. With flags 0x10 the header is skipped if the
        // composer is skipping; with 0x11 or 0x00 the header always runs, with flags 0.
        if (flags and 0x11 != 0x10 || !composer.skipping) header(composer, 0)
        else composer.skipToGroupEnd()
    }
}
