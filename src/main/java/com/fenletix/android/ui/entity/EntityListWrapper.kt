/*
 * Shows a list of entities through GroupedListWrapper and asks for confirmation before deleting.
 * The flat overload gives each item a null group, an empty group key and an empty header, then
 * calls the grouped overload. The grouped overload keeps the pending deletion list in the
 * confirmation dialog's state. requestDeletion writes the selection there, and confirming passes
 * that list to onDelete. Items go to GroupedListWrapper untyped and each callback casts them back
 * to T.
 */
package com.fenletix.android.ui.entity

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.lists.ExpandableState
import com.fenletix.android.ui.compose.lists.GroupedHolder
import com.fenletix.android.ui.compose.lists.GroupedHolderInterface
import com.fenletix.android.ui.compose.lists.GroupedListWrapper
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties

/**
 * Composable function for EntityListWrapper for non-grouped content.
 */
@Composable
fun <T : Any> EntityListWrapper(
    context: ScreenContext,
    items: List<T>,
    toTitle: (T) -> String,
    onAdd: () -> Unit,
    onFiltered: (List<T>) -> Unit,
    onView: (T?) -> Unit,
    onDelete: (List<T>) -> Unit,
    toListItem: @Composable (T) -> Unit
) {
    // The title of each item doubles as its key. remember(onAdd) keeps the same FAB lambda across
    // recompositions until onAdd changes.
    EntityListWrapper(
        context = context,
        tag = "CASH_GROUP_LIST",
        groupKey = { "" },
        itemKey = toTitle,
        expandableState = ExpandableState.NON_EXPANDABLE,
        groupedItems = items.map { GroupedHolder<Nothing?, T>(null, it) },
        headerProvider = { _: Context, _: Any -> "" to null },
        fabAction = remember(onAdd) { { _: FabProperties -> onAdd() } },
        onItemClick = onView,
        extraItem = null,
        onSelectionChange = onFiltered,
        onDelete = onDelete,
        itemGetter = toListItem
    )
}

/**
 * Composable function for EntityListWrapper for grouped content. [groupKey] gives the key of a
 * group, [extraItem] is an extra entry shown first; a selection is reported to [onSelectionChange].
 */
@Composable
fun <T : Any> EntityListWrapper(
    context: ScreenContext,
    tag: String,
    groupKey: (Any) -> String,
    itemKey: (T) -> String,
    expandableState: ExpandableState,
    groupedItems: List<GroupedHolderInterface<T>>,
    headerProvider: (Context, Any) -> Pair<String, Any?>,
    fabAction: ((FabProperties) -> Unit)?,
    onItemClick: (T?) -> Unit,
    extraItem: GroupedHolder<*, T>?,
    onSelectionChange: (List<T>) -> Unit,
    onDelete: ((List<T>) -> Unit)?,
    itemGetter: @Composable (T) -> Unit
) {
    // stringResource can only be called during composition, so the short text is read here and
    // used as the dialog title.
    val deleteEntityMessageShort = stringResource(R.string.delete_question_short)
    // The question is composable so pluralStringResource can run inside the dialog. For a pending
    // list of 3, the plural form for 3 is chosen and 3 is passed as its format argument.
    @Suppress("UNCHECKED_CAST")
    val deleteMessageLongGetter: @Composable (Any) -> String = { list: Any ->
        (list as List<T>).size.let { pluralStringResource(R.plurals.delete_question_long, it, it) }
    }
    // Keyed on onDelete so the dialog keeps a stable callback yet picks up a new onDelete.
    @Suppress("UNCHECKED_CAST")
    val deleteConfirmed = remember(onDelete) {
        { list: Any ->
            onDelete?.invoke(list as List<T>)
            // Returning Unit explicitly gives the lambda an (Any) -> Unit type, since the safe
            // call alone yields Unit?.
            Unit
        }
    }
    // Deleting asks first; the confirmed list reaches onDelete.
    val deletionRequest = rememberConfirmationDialog(
            question = deleteMessageLongGetter,
            title = deleteEntityMessageShort,
            onConfirm = deleteConfirmed
    )

    // Opens the confirmation dialog for a non-empty selection, closes it for an empty one
    val requestDeletion = if (onDelete != null) remember(deletionRequest) {
        { list: List<Any> -> deletionRequest.value = if (list.isEmpty()) null else list }
    } else null

    // listOfNotNull puts extraItem first only when it is non-null. A null group gets the key ""
    // and is passed to headerProvider as Unit. A null second header value becomes "", and null
    // items draw nothing.
    @Suppress("UNCHECKED_CAST")
    context.GroupedListWrapper(
            title = tag,
            items = listOfNotNull<GroupedHolder<*, *>>(extraItem) + groupedItems.map { GroupedHolder(it.group, it.item) },
            groupKey = { group -> group?.let(groupKey).orEmpty() },
            itemKey = { item -> itemKey(item as T) },
            groupTitle = { ctx, group -> headerProvider(ctx, group ?: Unit).let { (title, line) -> title to (line?.toString() ?: "") } },
            expandableState = expandableState,
            onItemClick = { item -> onItemClick(item as T?) },
            onSelectionChange = { list -> onSelectionChange(list as List<T>) },
            onAdd = fabAction,
            onDelete = requestDeletion,
            itemContent = { _, item -> if (item != null) itemGetter(item as T) }
    )
}
