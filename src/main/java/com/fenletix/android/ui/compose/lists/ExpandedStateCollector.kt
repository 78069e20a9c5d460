/*
 * Turns each preferences snapshot into the string stored under one key, emitting null downstream
 * when that key is absent.
 */
package com.fenletix.android.ui.compose.lists

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedStateCollector(
    private val downstream: FlowCollector<String?>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val expanded = value[key]
        downstream.emit(expanded)
    }
}
