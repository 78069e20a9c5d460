/*
 * Builds string keys from the position and the item key; a null key at index 0 gives 0:null.
 */
package com.fenletix.android.ui.compose.lists

/**
 * The key joins index and keyOf. For example, index 2 with key "a" gives "2:a", so equal keys at
 * different positions stay distinct.
 */
internal class IndexedItemKey(private val keyOf: (Any?) -> Any?) : (Int, Any?) -> Any {
    override fun invoke(index: Int, item: Any?): Any = "${index}:${keyOf(item)}"
}
