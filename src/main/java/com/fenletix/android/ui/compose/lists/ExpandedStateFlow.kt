/*
 * Each collect runs the preferences flow through an ExpandedStateCollector, so collectors receive
 * the stored string for one key per snapshot.
 */
package com.fenletix.android.ui.compose.lists

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedStateFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ExpandedStateCollector(collector, key))
    }
}
