/*
 * Maps an index to a key computed from that index and the item at it.
 */
package com.fenletix.android.ui.compose.lists

class ItemKeyAtIndex(private val key: (index: Int, item: Any) -> Any,
                    private val items: List<Any>) : (Int) -> Any {
    /**
     * Fails when index is outside the list captured at construction.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
