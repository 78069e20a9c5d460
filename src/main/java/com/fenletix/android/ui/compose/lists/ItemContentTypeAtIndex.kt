/*
 * Maps an index to the content type of the item at that position in a captured list.
 */
package com.fenletix.android.ui.compose.lists

class ItemContentTypeAtIndex(private val items: List<Any>,
                            private val contentType: (Any) -> Any?) : (Int) -> Any? {
    /**
     * Fails when index is outside the list captured at construction.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
