/*
 * Usable wherever a mapping to an optional value must be supplied.
 */
package com.fenletix.android.ui.compose.lists

/**
 * One shared instance that maps every input to null.
 */
internal object AlwaysNull : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
