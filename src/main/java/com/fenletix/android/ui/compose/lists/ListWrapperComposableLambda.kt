package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties

/**
 * Re-runs ListWrapper with the captured arguments whenever Compose asks this scope to recompose.
 */
class ListWrapperComposableLambda(
  private val context: ScreenContext,
  private val items: List<Any?>?,
  private val onItemClick: ((Any) -> Unit)?,
  private val title: String?,
  private val onItemLongClick: ((Any) -> Unit)?,
  private val emptyItems: List<Any?>?,
  private val onSelectionChange: ((List<Any>) -> Unit)?,
  private val holder: GroupedHolder?,
  private val header: ComposableLambdaImpl?,
  private val empty: ComposableLambdaImpl?,
  private val footer: ComposableLambdaImpl?,
  private val fab: FabProperties?,
  private val fabSelection: FabProperties?,
  private val selectable: Boolean,
  private val reorderable: Boolean,
  private val onSelect: ((List<Any>) -> Unit)?,
  private val onSelected: ((List<Any>) -> Unit)?,
  private val onReorder: ((List<Any>) -> Unit)?,
  private val onDelete: ((List<Any>) -> Unit)?,
  private val onRefresh: (suspend () -> List<Any?>?)?,
  private val onDone: ((Any?) -> Unit)?,
  private val groups: List<GroupDefinition>?,
  private val placeholder: ComposableLambdaImpl?,
  private val changed: Int,
  private val changed1: Int,
  private val changed2: Int,
  private val changed3: Int,
) : (Composer, Int) -> Unit {
    /**
     * The int argument is not used; the flags come from the captured changed words.
     */
    override fun invoke(composer: Composer, int: Int) {
        // Only the lowest bit of the first flag word is set. The other words keep the values they
        // were captured with.
        val changed = changed or 1
        val changed1 = changed1
        val changed2 = changed2
        // The first three flag words pass through updateChangedFlags, and changed3 is passed as
        // captured.
        ListWrapper(
            context = context,
            items = items,
            onItemClick = onItemClick,
            title = title,
            onItemLongClick = onItemLongClick,
            emptyItems = emptyItems,
            onSelectionChange = onSelectionChange,
            holder = holder,
            header = header,
            empty = empty,
            footer = footer,
            fab = fab,
            fabSelection = fabSelection,
            selectable = selectable,
            reorderable = reorderable,
            onSelect = onSelect,
            onSelected = onSelected,
            onReorder = onReorder,
            onDelete = onDelete,
            onRefresh = onRefresh,
            onDone = onDone,
            groups = groups,
            placeholder = placeholder,
            composer = composer,
            changed = updateChangedFlags(changed),
            changed1 = updateChangedFlags(changed1),
            changed2 = updateChangedFlags(changed2),
            changed3 = changed3,
        )
    }
}
