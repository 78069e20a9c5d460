package com.fenletix.logbook.feature.settings.api

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableStatesStore {
    /**
     * Keeps insertion order; untyped keys and values, so readers must cast.
     */
    val store = linkedMapOf<Any, Any>()

    /**
     * The state kept under key, created with default on first use, so settings items share it.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Any, default: T): MutableState<T> =
        store.getOrPut(key) { mutableStateOf(default) } as MutableState<T>
}
