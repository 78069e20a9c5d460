/*
 * Holds the title and subtitle as nullable state flows that callers can write directly.
 */
package com.fenletix.android.ui.compose.main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TitleViewModel : ViewModel() {
    private val _title = MutableStateFlow<String?>(null)
    val title: MutableStateFlow<String?> = _title
    private val _subtitle = MutableStateFlow<String?>(null)
    val subtitle: MutableStateFlow<String?> = _subtitle

    /**
     * Clears each value only if it still equals the argument: with title "A" and subtitle "C",
     * reset("A", "B") clears only the title.
     */
    fun reset(title: String, subtitle: String?) {
        if (_title.value == title)
            _title.value = null
        if (_subtitle.value == subtitle)
            _subtitle.value = null
    }
}
