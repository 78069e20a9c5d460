package com.fenletix.android.ui.compose.main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SearchViewModel : ViewModel() {
    /**
     * Starts as null; SearchMenuItem writes it directly, search and cancel set it.
     */
    private val _query = MutableStateFlow<String?>(null)
    val query: MutableStateFlow<String?> = _query

    fun search(value: String) {
        _query.value = value
    }

    fun cancel() {
        _query.value = null
    }

}
