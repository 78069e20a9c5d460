package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Builds the lazy list: an optional header, a placeholder when there are no items, then one entry
 * per item.
 */
internal class ListWrapperContentLambda(
  private val header: ((Composer, Int) -> Unit)?,
  private val items: MutableState<List<Any?>>,
  private val keyOf: (Any?) -> Any?,
  private val contentTypeOf: (Any?) -> Any?,
  private val dragState: DragDropState,
  private val onDragStart: ((Any?) -> Unit)?,
  private val onDragEnd: ((Any?) -> Unit)?,
  private val selected: MutableState<List<Any?>?>?,
  private val dragged: MutableState<List<Any?>>,
  private val onMove: (Any?) -> Unit,
  private val onDrop: ((Any?) -> Unit)?,
  private val itemContent: ComposableLambdaImpl,
  private val context: ListContext?,
  private val contentFlags: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // The header is its own item, so it scrolls with the list and always comes first.
            header?.let {
                item(content = ComposableLambdaImpl(-1140475065, true, ListWrapperHeaderLambda(it)))
            }
            // The placeholder appears only when the list is empty. Since itemsIndexed then adds
            // nothing, only the header and placeholder show.
            if (items.value.isEmpty()) item { emptyPlaceholder() }
            itemsIndexed(
                items = items.value,
                key = ListWrapperItemKeyLambda(keyOf),
                contentType = { _, item -> contentTypeOf(item) },
                itemContent = ComposableLambdaImpl(
                    -1091073711,
                    true,
                    listWrapperItemContent(
                        items = items.value,
                        dragState = dragState,
                        onDragStart = onDragStart,
                        onDragEnd = onDragEnd,
                        keyOf = keyOf,
                        selected = selected,
                        dragged = dragged,
                        onMove = onMove,
                        items2 = items,
                        onDrop = onDrop,
                        itemContent = itemContent,
                        context = context,
                        changed = contentFlags,
                    )
                ),
            )
        }
    }
}
