/*
 * Reads the group key stored under "GROUP_EXPANDED_$key" from DataStore and returns the first
 * group in items whose groupKeyGetter result equals it. Only the first emitted value is used, and
 * the result is null when nothing matches.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import androidx.datastore.preferences.core.stringPreferencesKey

import com.fenletix.android.support.dataStore

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

suspend fun <E : Any, D : Any> loadExpandedState(
	context: Context,
	key: String,
	items: List<GroupedHolder<D, E>>,
	groupKeyGetter: (D) -> String,
): D? {
	val prefKey = stringPreferencesKey("GROUP_EXPANDED_$key")
	return context.dataStore.data.map { preferences ->
		preferences[prefKey]
	}.map { expandedGroupKey ->
		items.firstOrNull { groupKeyGetter.invoke(it.group) == expandedGroupKey }?.group
	}.firstOrNull()
}
