/*
 * Gives false for any argument, null included, wherever a predicate is required.
 */
package com.fenletix.android.ui.compose.lists

/**
 * A predicate that rejects every input.
 */
internal class AlwaysFalse : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = false
}
