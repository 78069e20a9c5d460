/*
 * Renders a group header in a grouped list. The title function turns the group value into a
 * two-part title, which is remembered per item list and group. GroupItem then draws that title
 * with the expansion flag.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import kotlin.Pair

/**
 * The context is captured at construction and passed to groupTitle each time the title is
 * recomputed.
 */
class GroupHeader(
    val items: List<GroupedHolder<Any, Any>>,
    val groupTitle: (Context, Any?) -> Pair<String, String>,
    val context: Context
) : @Composable (ListContext<Any>, Any?, Boolean) -> Unit {

    @Composable
    override fun invoke(list: ListContext<Any>, item: Any?, expanded: Boolean) {
        // Keyed on items and item, so the title is recomputed only when either changes, not on
        // every recomposition.
        val groupName = remember(items, item) { mutableStateOf(groupTitle(context, item)) }
        // A blank first title part is passed on as null.
        GroupItem(
            groupName.value.first.takeIf(String::isNotBlank),
            groupName.value.second,
            expanded
        )
    }
}
