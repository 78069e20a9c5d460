/*
 * Each collect runs the string flow through ExpandedStateParser, so collectors get parsed
 * group-and-expanded pairs, or null for a missing or blank string.
 */
package com.fenletix.android.ui.compose.lists

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedStateParsedFlow<K>(
    private val upstream: Flow<String?>,
    private val groupGetter: (String) -> K?
) : Flow<List<Pair<K, Boolean>>?> {

    override suspend fun collect(collector: FlowCollector<List<Pair<K, Boolean>>?>) {
        upstream.collect(ExpandedStateParser(collector, groupGetter))
    }
}
