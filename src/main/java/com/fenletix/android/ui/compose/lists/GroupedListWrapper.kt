/*
 * Shows a list split into collapsible groups on top of ListWrapper by flattening the groups into
 * one list in which a header row comes before each group's items. Two overloads take groups
 * already paired with their items. The one with a text title wraps that title in a Text header and
 * delegates to the one with a composable header. The third overload takes flat holders, groups
 * them itself and keeps expanded flags in the app DataStore under a key built from the title. In
 * every overload a snapshot state map of per-group expanded flags is filled from stored values and
 * read when the visible rows are derived.
 */
package com.fenletix.android.ui.compose.lists

import kotlinx.coroutines.flow.first
import com.fenletix.android.support.dataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties
import kotlinx.coroutines.launch

/**
 * Renders each header as plain Text of groupTitle, ignoring the header's expanded flag, and
 * forwards every other argument unchanged and in the same order to the overload that takes a
 * composable groupGetter.
 */
@Composable
fun <G, T> ScreenContext.GroupedListWrapper(key: String,
                                            items: List<Pair<G, List<T>>>,
                                            groupTitle: (Context, G) -> String,
                                            groupKeyGetter: (G) -> Any,
                                            itemKeyGetter: (T) -> Any,
                                            itemTitle: ((T) -> String)? = null,
                                            onItemClick: ((T) -> Unit)? = null,
                                            holder: GroupedHolder<*, *>? = null,
                                            expandableState: ExpandableState? = null,
                                            fabProperties: FabProperties? = null,
                                            swipeActionRight: FabProperties? = null,
                                            swipeActionLeftInstant: Boolean = false,
                                            swipeActionRightInstant: Boolean = false,
                                            groupAction: ((G) -> Unit)? = null,
                                            itemAction: ((T) -> Unit)? = null,
                                            itemSelection: ((Any) -> Unit)? = null,
                                            itemDetail: ((T) -> Unit)? = null,
                                            parameterList: List<ButtonDataViewModel<Any>>? = null,
                                            loadExpanded: suspend (Context) -> Map<G, Boolean> = { emptyMap() },
                                            saveExpanded: suspend (Context, Map<G, Boolean>) -> Unit = { _, _ -> },
                                            itemGetter: @Composable (T) -> Unit) {
    val context = LocalContext.current
    GroupedListWrapper(
        key,
        items,
        groupKeyGetter,
        itemKeyGetter,
        itemTitle,
        onItemClick,
        holder,
        expandableState,
        fabProperties,
        swipeActionRight,
        swipeActionLeftInstant,
        swipeActionRightInstant,
        groupAction,
        itemAction,
        itemSelection,
        itemDetail,
        parameterList,
        { group, _ -> Text(groupTitle(context, group)) },
        loadExpanded,
        saveExpanded,
        itemGetter)
}

/**
 * Flattens the groups into (group, item) entries, where a null item marks a header, and hands them
 * to ListWrapper. loadExpanded supplies the starting flags, and saveExpanded always receives a
 * copy of the whole flag map.
 */
@Composable
fun <G, T> ScreenContext.GroupedListWrapper(key: String,
                                            items: List<Pair<G, List<T>>>,
                                            groupKeyGetter: (G) -> Any,
                                            itemKeyGetter: (T) -> Any,
                                            itemTitle: ((T) -> String)? = null,
                                            onItemClick: ((T) -> Unit)? = null,
                                            holder: GroupedHolder<*, *>? = null,
                                            expandableState: ExpandableState? = null,
                                            fabProperties: FabProperties? = null,
                                            swipeActionRight: FabProperties? = null,
                                            swipeActionLeftInstant: Boolean = false,
                                            swipeActionRightInstant: Boolean = false,
                                            groupAction: ((G) -> Unit)? = null,
                                            itemAction: ((T) -> Unit)? = null,
                                            itemSelection: ((Any) -> Unit)? = null,
                                            itemDetail: ((T) -> Unit)? = null,
                                            parameterList: List<ButtonDataViewModel<Any>>? = null,
                                            groupGetter: @Composable (G, Boolean) -> Unit,
                                            loadExpanded: suspend (Context) -> Map<G, Boolean>,
                                            saveExpanded: suspend (Context, Map<G, Boolean>) -> Unit,
                                            itemGetter: @Composable (T) -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The group list and the single-group flag are recomputed only when a new items list is
    // passed, and both also key the load effect below.
    val groups by remember(items) { derivedStateOf { items.map { it.first } } }
    // With exactly one group, that group is forced open; with zero or several groups, stored flags
    // or the default apply.
    val allOpen by remember(items) { derivedStateOf { items.size == 1 } }
    // Flags survive recomposition and are never removed when a group disappears, so entries for
    // removed groups stay in the map and are included in every save.
    val expanded = remember { mutableStateMapOf<G, Boolean>() }
    LaunchedEffect(groups, allOpen) {
        // Loading suspends, so it finishes after the first composition; until then, rows use the
        // default taken from expandableState.
        val stored = loadExpanded(context)
        // Only current groups are written, so stored flags for absent groups are ignored. The
        // priority is allOpen, then the stored value, then the EXPANDED default; for example,
        // stored {A=false} with default EXPANDED and groups A and B leaves A closed and B open.
        groups.forEach { group ->
            expanded[group] = allOpen || (stored[group] ?: (expandableState == ExpandableState.EXPANDED))
        }
    }
    // This effect is keyed on the remembered map instance, which never changes, so it runs once
    // each time the list enters composition and saves only if some flag is already present.
    LaunchedEffect(expanded) {
        if (expanded.isNotEmpty()) saveExpanded(context, expanded.toMap())
    }
    // Flattened list: each group header (entry without item) followed by its items when the group is open
    val currentItems by remember(items, allOpen, expandableState) {
        // Reading expanded inside derivedStateOf makes the flattened list follow every flag
        // change, even though expanded is not a remember key.
        derivedStateOf {
            items.flatMap { (group, children) ->
                val open = allOpen || (expanded[group] ?: (expandableState == ExpandableState.EXPANDED))
                // For example, items [(A,[a1,a2]),(B,[b1])] with A open and B closed give
                // [(A,null),(A,a1),(A,a2),(B,null)].
                listOf<Pair<G, T?>>(group to null) + (if (open) children.map { group to it } else emptyList())
            }
        }
    }
    // Keying on the flattened list recreates the remembered lambdas and ListWrapper's state
    // whenever the visible rows change, including after each expand or collapse.
    androidx.compose.runtime.key(currentItems) {
        val entryItemAction = itemAction?.let { action ->
            remember(action) { { entry: Pair<G, T?> -> entry.second?.let(action) } }
        }
        val entryItemDetail = itemDetail?.let { detail ->
            remember(detail) { { entry: Pair<G, T?> -> entry.second?.let(detail) } }
        }
        // Headers are keyed by groupKeyGetter alone and items by the pair of group and item keys;
        // after toString, group "g" with item 5 gives "(g, 5)" and its header gives "g".
        val entryKeyGetter = remember(groupKeyGetter, itemKeyGetter) {
            { entry: Pair<G, T?> ->
                entry.second?.let { groupKeyGetter(entry.first) to itemKeyGetter(it) } ?: groupKeyGetter(entry.first)
            }
        }
        val entryTitle = remember(itemTitle) {
            { entry: Pair<G, T?> -> entry.second?.let { itemTitle?.invoke(it) } }
        }
        // Clicking a group header toggles it and persists the expanded groups
        val entryClick = remember(onItemClick, coroutineScope, saveExpanded, context) {
            { entry: Pair<G, T?> ->
                val item = entry.second
                if (item == null) {
                    // A group with no flag yet counts as closed, so the first click on it opens
                    // it.
                    expanded[entry.first] = !(expanded[entry.first] ?: false)
                    // The save runs in a new coroutine so the click returns at once, and each
                    // launch saves a copy of the map as it was at that click.
                    coroutineScope.launch { saveExpanded(context, expanded.toMap()) }
                } else {
                    onItemClick?.invoke(item)
                }
                // The explicit Unit makes the lambda's result Unit in both branches instead of the
                // nullable result of the safe call.
                Unit
            }
        }
        // Only header rows reach groupAction, and it runs after entryClick has already toggled
        // that group.
        val entryGroupAction = remember(groupAction) {
            { entry: Pair<G, T?> -> if (entry.second == null) groupAction?.invoke(entry.first) }
        }
        val noEntryAction = remember { { _: Pair<G, T?> -> null } }
        val noEntryAction2 = remember { { _: Pair<G, T?> -> null } }
        // Header entries cannot be selected. Swipe actions, item actions and additional buttons
        // have no place in the list wrapper, so only the click, the group and the selection reach
        // it.
        ListWrapper(
            items = currentItems,
            keyGetter = { entry -> entryKeyGetter(entry).toString() },
            title = key,
            holder = holder,
            fab = fabProperties ?: FabProperties.Add,
            onItemClick = { entry -> entryClick(entry); entryGroupAction(entry) },
            isSelectable = { entry -> entry.second != null },
            onSelect = itemSelection?.let { select -> { entries -> entries.forEach { entry -> entry.second?.let(select) } } },
        ) { entry: Pair<G, T?> ->
            val item = entry.second
            // Header rows show the flag from the map, falling back to the default; allOpen is not
            // applied here and reaches headers only through the load effect.
            if (item == null) {
                groupGetter(entry.first, expanded[entry.first] ?: (expandableState == ExpandableState.EXPANDED))
            } else {
                itemGetter(item)
            }
        }
    }
}

/**
 * Grouped list over holders, each holder an item of its group; every group gets a header row
 * before its items. Clicking a header expands or collapses its group, and the expanded groups are
 * kept in the DataStore under [title]. Items can be selected (long press) and deleted; headers
 * cannot. A single group that is NON_EXPANDABLE is shown without its header.
 */
@Composable
fun ScreenContext.GroupedListWrapper(
    title: String,
    items: List<GroupedHolder<*, *>>,
    groupKey: (Any?) -> String,
    itemKey: (Any) -> Any?,
    groupTitle: (Context, Any?) -> Pair<String, String>,
    expandableState: ExpandableState,
    fab: FabProperties = FabProperties.Add,
    onItemClick: ((Any?) -> Unit)?,
    onSelectionChange: (List<Any>) -> Unit,
    onAdd: ((FabProperties) -> Unit)?,
    onDelete: ((List<Any>) -> Unit)?,
    itemContent: @Composable (ListContext<Any>?, Any?) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Each group's header holder (item null) comes right before the group's items, groups in the
    // order of their first item.
    @Suppress("UNCHECKED_CAST")
    val holders = remember(items) {
        // groupBy keeps groups in order of first appearance and items in their original order; for
        // example, holders (A,a1),(B,b1),(A,a2) become (A,null),(A,a1),(A,a2),(B,null),(B,b1).
        items.groupBy { it.group }.flatMap { (group, list) -> listOf(GroupedHolder(group, null)) + list } as List<GroupedHolder<Any, Any>>
    }
    val groups = remember(holders) { derivedStateOf(DistinctGroups(holders)) }
    val isSingleGroup = remember(holders) { derivedStateOf(HasAtMostOneGroup(holders)) }
    // Using isSingleGroup.value as a key recreates this state whenever the single-group result
    // changes; flat is true only for a single group that is NON_EXPANDABLE.
    val flat = remember(isSingleGroup.value, expandableState) {
        mutableStateOf(isSingleGroup.value && expandableState == ExpandableState.NON_EXPANDABLE)
    }
    // Flags are keyed by the group value itself, and groupKey turns a group into a string only for
    // storage and row keys.
    val expandedGroups = remember { mutableStateMapOf<Any?, Boolean>() }
    // There is one preference per title; for example, title "Tasks" is stored under
    // "GROUP_EXPANDED_Tasks", so two lists with the same title share their flags.
    val preferenceKey = remember(title) { stringPreferencesKey("GROUP_EXPANDED_$title") }
    // Stored flags as written by updateExpandedState; the defaults of expandableState apply while
    // nothing is stored.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(groups.value) {
        // The loader takes the first DataStore value for this key and maps each stored string back
        // to the current group whose groupKey equals it; the lookup yields null for a stored key
        // that matches no current group.
        loadExpandedGroups(
            { ctx ->
                ExpandedStateParsedFlow(ExpandedStateFlow(ctx.dataStore.data, preferenceKey)) { key ->
                    groups.value.firstOrNull { groupKey(it) == key }
                }.first() as List<Pair<Any, Boolean>>?
            },
            context, expandableState, expandedGroups as SnapshotStateMap<Any, Boolean>,
            groups as State<List<Any>>, isSingleGroup
        )
    }
    // This binds title and groupKey, so HolderClick only has to pass a context and the current
    // flags.
    @Suppress("UNCHECKED_CAST")
    val expandedStateSaver: suspend (Context, Map<Any?, Boolean>) -> Unit = remember(title, groupKey) {
        { ctx, expanded -> updateExpandedState(ctx, title, expanded as Map<Any, Boolean>, groupKey) }
    }
    // Visible rows are recomputed for new holders or a new expandableState; the flag map and flat
    // are passed as state objects, not values, so their later changes are not remember keys here.
    val visible = remember(holders, expandableState) {
        derivedStateOf(VisibleHolders(holders, expandableState, expandedGroups, flat))
    }
    val itemKeyOf = remember(itemKey) { HolderKey(itemKey) }
    // The header lambda is rebuilt only when holders, groupTitle or context change; with no list
    // context nothing is drawn, and a null expanded flag is shown as collapsed.
    val groupGetter = remember(holders, groupTitle, context) {
        val header = GroupHeader(holders, groupTitle, context)
        val getter: @Composable (ListContext<Any>?, Any, Boolean?) -> Unit = { list, group, expanded ->
            if (list != null) header(list, group, expanded ?: false)
        }
        getter
    }
    // Row content is not remembered, so it is built again on every recomposition with the current
    // flag map.
    val rowContent = GroupedListItemContent(holders, groupGetter, itemContent, expandableState,
        @Suppress("UNCHECKED_CAST") (expandedGroups as SnapshotStateMap<Any, Boolean>))

    // Keys take the form "ITEM_<group>_<item>" for items and "GROUP_<group>" for headers, so group
    // "g1" with item key 7 gives "ITEM_g1_7" and its header "GROUP_g1", and a header never shares
    // a key with an item. A null onDelete passes null to ListWrapper, and each row's index is the
    // first position of an equal holder in the context's list.
    @Suppress("UNCHECKED_CAST")
    ListWrapper(
        items = visible.value,
        // The group is part of an item's key, so an item listed in two groups stays distinct.
        keyGetter = { holder -> holder.item?.let { "ITEM_${groupKey(holder.group)}_${itemKeyOf(holder)}" } ?: "GROUP_${groupKey(holder.group)}" },
        title = title,
        fab = fab,
        onItemClick = HolderClick(expandedGroups, coroutineScope, onItemClick,
            expandedStateSaver, context),
        isSelectable = HolderHasItem(),
        onSelect = SelectHolderItems(onSelectionChange),
        onAdd = onAdd,
        onDelete = onDelete?.let { DeleteHolderItems(it) },
    ) { holder ->
        rowContent(this as ListContext<Any>, list.indexOf(holder), holder as GroupedHolder<Any, Any>)
    }
}
