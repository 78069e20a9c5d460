/*
 * Runs updateExpandableState inside one DataStore edit, so whatever it writes is committed
 * together. It uses the same "GROUP_EXPANDED_$key" name that loadExpandedState reads.
 */
package com.fenletix.android.ui.compose.lists

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.fenletix.android.support.dataStore

suspend fun updateExpandedState(
	context: Context,
	key: String,
	expandedGroups: Map<Any, Boolean>?,
	groupKeyGetter: (Any) -> String,
) {
	val prefKey = stringPreferencesKey("GROUP_EXPANDED_$key")
	context.dataStore.edit { preferences ->
		updateExpandableState(preferences, prefKey, expandedGroups, groupKeyGetter)
	}
}
