/*
 * Writes an expanded-state map into preferences as one string, the format ExpandedStateParser
 * reads back.
 */
package com.fenletix.android.ui.compose.lists

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import kotlin.Pair

fun <K> MutablePreferences.saveExpandedState(
    expandedGroupsPreferenceName: Preferences.Key<String>,
    expandedState: Map<K, Boolean>,
    keyGetter: (K) -> String
) {
    // E.g. {x→true, y→false} becomes "x=true|y=false"; keyGetter output must avoid "|" and "=" to
    // split back intact.
    this[expandedGroupsPreferenceName] =
        expandedState.map { keyGetter.invoke(it.key) to it.value }
            .joinToString("|") { "${it.first}=${it.second}" }
}
