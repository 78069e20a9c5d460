package com.fenletix.android.ui.entity

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.lists.ExpandableState
import com.fenletix.android.ui.compose.lists.GroupedHolder
import com.fenletix.android.ui.compose.lists.GroupedListWrapper
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties

/**
 * Composable function for EntityListWrapper for non-grouped content.
 */
@Composable
fun <T> ScreenContext.EntityListWrapper(
    keyGetter: (T) -> Any,
    headerGetter: (T) -> String? = { null },
    items: List<T>,
    expandGroups: Boolean = true,
    expandItems: Boolean = true,
    extraItems: List<GroupedHolder<Nothing?, T>> = emptyList(),
    onClick: (T) -> Unit = { _ -> },
    onLongClick: (T) -> Unit,
    onDelete: (T) -> Unit,
    onEdit: (T) -> Unit,
    onSelectionChange: ((List<T>) -> Unit)?,
    itemGetter: (@Composable LazyItemScope.(T) -> Unit)
) {
    // Every non-grouped list goes through the grouped variant: each item is wrapped with a null
    // group, all groups share the key "" and an empty title, and the list is NON_EXPANDABLE, so
    // everything lands in one untitled group. All such lists use the same fixed key.
    EntityListWrapper(
        key = "CASH_GROUP_LIST",
        groupKeyGetter = { "" },
        itemKeyGetter = keyGetter,
        headerGetter = headerGetter,
        items = items.map { GroupedHolder<Nothing?, T>(null, it) },
        groupTitle = { _: Context, _: Nothing? -> "" to null },
        state = ExpandableState.NON_EXPANDABLE,
        expandGroups = expandGroups,
        expandItems = expandItems,
        extraItems = extraItems,
        onClick = onClick,
        onLongClick = onLongClick,
        onDelete = onDelete,
        onEdit = onEdit,
        onModify = null,
        onSelectionChange = onSelectionChange,
        itemGetter = itemGetter
    )
}

/**
 * Composable function for EntityListWrapper for grouped content.
 */
@Composable
fun <G, T, U> ScreenContext.EntityListWrapper(
    key: String,
    groupKeyGetter: (G) -> Any,
    itemKeyGetter: (T) -> Any,
    headerGetter: (T) -> String? = { null },
    items: List<GroupedHolder<G, T>>,
    groupTitle: (Context, G) -> Pair<String, U?>,
    state: ExpandableState,
    addEntityFabProperties: FabProperties = FabProperties.Add,
    deleteEntityFabProperties: FabProperties = FabProperties.Delete,
    expandGroups: Boolean = true,
    expandItems: Boolean = true,
    extraItems: List<GroupedHolder<G, T>> = emptyList(),
    onClick: (T) -> Unit = { _ -> },
    onLongClick: (T) -> Unit,
    onDelete: ((T) -> Unit),
    onEdit: ((T) -> Unit),
    onModify: GroupedHolder<G, T>?,
    onSelectionChange: ((List<T>) -> Unit)?,
    itemGetter: (@Composable LazyItemScope.(T) -> Unit)
) {
    // Keyed on onSelectionChange so the lambda keeps its identity across recompositions until the
    // callback changes. A null callback makes the call a no-op.
    val updatedSelectionChange = remember(onSelectionChange) {
        { list: List<T> ->
            onSelectionChange?.invoke(list)
        }
    }
    val deleteEntityMessageShort = stringResource(R.string.delete_question_short)
    // The count is passed both as the plural quantity and as the format argument. For example, 3
    // selected items pick the plural form for 3 and insert 3 into it.
    val deleteMessageLongGetter: @Composable (List<T>) -> String = { list: List<T> ->
        list.size.let { pluralStringResource(R.plurals.delete_question_long, it, it) }
    }
    val remoteDeleteWarning = remember(updatedSelectionChange) {
        { list: List<T> ->
            updatedSelectionChange(list)
        }
    }
    // Data changes from the dialog pass through remoteDeleteWarning and reach onSelectionChange.
    val deletionRequest = rememberConfirmationDialog(
            messageGetter = deleteMessageLongGetter,
            title = deleteEntityMessageShort,
            onDataChange = remoteDeleteWarning
    )

    // Opens the confirmation dialog for a non-empty selection, closes it for an empty one
    val deletionRequestConfirmed = if (onSelectionChange != null) remember(deletionRequest) {
        { list: List<T> -> deletionRequest.value = if (list.isEmpty()) null else list }
    } else null

    // remoteDeleteWarning gets null whenever onSelectionChange is null, since
    // deletionRequestConfirmed is only built when a selection callback exists.
    GroupedListWrapper(
            screenContext = this,
            key = key,
            items = items,
            groupTitle = groupTitle,
            groupKeyGetter = groupKeyGetter,
            itemKeyGetter = itemKeyGetter,
            headerGetter = headerGetter,
            onEdit = onEdit,
            onModify = onModify,
            state = state,
            addEntityFabProperties = addEntityFabProperties,
            deleteEntityFabProperties = deleteEntityFabProperties,
            expandGroups = expandGroups,
            expandItems = expandItems,
            onClick = onClick,
            onLongClick = onLongClick,
            onDelete = onDelete,
            remoteDeleteWarning = deletionRequestConfirmed,
            extraItems = extraItems,
            itemGetter = itemGetter
    )
}
