package com.fenletix.android.ui.compose.lists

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

@Composable
fun <G, T> ScreenContext.GroupedListWrapper(key: String,
                                            items: List<Pair<G, List<T>>>,
                                            groupTitle: (Context, G) -> String,
                                            groupKeyGetter: (G) -> Any,
                                            itemKeyGetter: (T) -> Any,
                                            itemTitle: ((T) -> String)? = null,
                                            onItemClick: ((T) -> Unit)? = null,
                                            holder: GroupedHolder? = null,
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
    // Renders each group title as plain text and ignores the expanded flag.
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

@Composable
fun <G, T> ScreenContext.GroupedListWrapper(key: String,
                                            items: List<Pair<G, List<T>>>,
                                            groupKeyGetter: (G) -> Any,
                                            itemKeyGetter: (T) -> Any,
                                            itemTitle: ((T) -> String)? = null,
                                            onItemClick: ((T) -> Unit)? = null,
                                            holder: GroupedHolder? = null,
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
    val groups by remember(items) { derivedStateOf { items.map { it.first } } }
    // With exactly one group that group is always shown open, and header toggles do not close it.
    val allOpen by remember(items) { derivedStateOf { items.size == 1 } }
    val expanded = remember { mutableStateMapOf<G, Boolean>() }
    // Re-runs whenever the group list or the single-group case changes. Stored flags override the
    // expandableState default, and allOpen overrides both. Groups absent from the new list keep
    // their old entries in the map.
    LaunchedEffect(groups, allOpen) {
        val stored = loadExpanded(context)
        groups.forEach { group ->
            expanded[group] = allOpen || (stored[group] ?: (expandableState == ExpandableState.EXPANDED))
        }
    }
    // Keyed on the remembered map instance, so this does not restart when entries change. The
    // guard keeps an empty map from being saved.
    LaunchedEffect(expanded) {
        if (expanded.isNotEmpty()) saveExpanded(context, expanded.toMap())
    }
    // Flattened list: each group header (entry without item) followed by its items when the group is open
    val currentItems by remember(items, allOpen, expandableState) {
        // Reads the expanded map, so toggling a group recomputes the list without re-keying the
        // remember.
        derivedStateOf {
            items.flatMap { (group, children) ->
                val open = allOpen || (expanded[group] ?: (expandableState == ExpandableState.EXPANDED))
                // A header is the pair (group, null). For example, [(A,[a1,a2]),(B,[b1])] with A
                // open and B closed gives [(A,null),(A,a1),(A,a2),(B,null)].
                listOf<Pair<G, T?>>(group to null) + (if (open) children.map { group to it } else emptyList())
            }
        }
    }
    // State remembered inside this block is discarded whenever the flattened list changes,
    // including on every header toggle.
    androidx.compose.runtime.key(currentItems) {
        val entryItemAction = itemAction?.let { action ->
            remember(action) { { entry: Pair<G, T?> -> entry.second?.let(action) } }
        }
        val entryItemDetail = itemDetail?.let { detail ->
            remember(detail) { { entry: Pair<G, T?> -> entry.second?.let(detail) } }
        }
        // An item's key pairs its group key with its own key, so the same item under two groups
        // stays distinct. A header's key is the bare group key.
        val entryKeyGetter = remember(groupKeyGetter, itemKeyGetter) {
            { entry: Pair<G, T?> ->
                entry.second?.let { groupKeyGetter(entry.first) to itemKeyGetter(it) } ?: groupKeyGetter(entry.first)
            }
        }
        // Headers never have a title.
        val entryTitle = remember(itemTitle) {
            { entry: Pair<G, T?> -> entry.second?.let { itemTitle?.invoke(it) } }
        }
        // Clicking a group header toggles it and persists the expanded groups
        val entryClick = remember(onItemClick, coroutineScope, saveExpanded, context) {
            { entry: Pair<G, T?> ->
                val item = entry.second
                if (item == null) {
                    // A group with no entry in the map counts as collapsed here, so its first
                    // click stores true.
                    expanded[entry.first] = !(expanded[entry.first] ?: false)
                    // Saves a copy, so later toggles do not change the map being written.
                    coroutineScope.launch { saveExpanded(context, expanded.toMap()) }
                } else {
                    onItemClick?.invoke(item)
                }
            }
        }
        // Fires only for header entries.
        val entryGroupAction = remember(groupAction) {
            { entry: Pair<G, T?> -> if (entry.second == null) groupAction?.invoke(entry.first) }
        }
        // Remembered so the lambda keeps the same identity across recompositions.
        val noEntryAction = remember { { _: Pair<G, T?> -> null } }
        val noEntryAction2 = remember { { _: Pair<G, T?> -> null } }
        ListWrapper(
            currentItems,
            entryKeyGetter,
            key,
            entryTitle,
            null,
            entryClick,
            holder,
            null,
            null,
            null,
            fabProperties,
            swipeActionRight,
            swipeActionLeftInstant,
            swipeActionRightInstant,
            entryGroupAction,
            noEntryAction,
            entryItemAction,
            itemSelection,
            entryItemDetail,
            noEntryAction2,
            parameterList
        ) { entry: Pair<G, T?> ->
            val item = entry.second
            if (item == null) {
                // Uses the same expandableState default as the flattening above when the group has
                // no stored flag.
                groupGetter(entry.first, expanded[entry.first] ?: (expandableState == ExpandableState.EXPANDED))
            } else {
                itemGetter(item)
            }
        }
    }
}
