/*
 * A do-nothing function object taking one nullable argument.
 */
package com.fenletix.android.ui.compose.lists

/**
 * Accepts any argument and ignores it, for callback slots that need a value but have nothing to
 * do.
 */
internal class IgnoreArgument : (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }
}
