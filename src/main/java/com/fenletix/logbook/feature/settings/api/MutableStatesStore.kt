package com.fenletix.logbook.feature.settings.api

class MutableStatesStore {
    /**
     * Keeps insertion order; untyped keys and values, so readers must cast.
     */
    val store = linkedMapOf<Any, Any>()
}
