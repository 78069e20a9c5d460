/*
 * Parses strings like "a=true|b=false" into group/Boolean pairs; null or blank input emits null
 * rather than an empty list.
 */
package com.fenletix.android.ui.compose.lists

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedStateParser<K>(
    private val downstream: FlowCollector<List<Pair<K, Boolean>>?>,
    private val groupGetter: (String) -> K?
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        downstream.emit(
            value?.takeIf(String::isNotBlank)
                ?.split("|")
                ?.map { it.split("=") }
                ?.mapNotNull {
                    // Drops entries lacking exactly one "=", e.g. "a" or "a=b=c".
                    if (it.size == 2) {
                        // Skips names the getter maps to null; toBoolean is true only for "true",
                        // case ignored.
                        groupGetter.invoke(it[0])?.let { g ->
                            Pair(
                                g,
                                it[1].toBoolean()
                            )
                        }
                    } else {
                        null
                    }
                }
        )
    }
}
