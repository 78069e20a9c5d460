/*
 * View model that keeps two state flows in step with the worker's shared preferences: the running
 * work items and the failed UUIDs. Both are read once on IO at creation. After that, each list is
 * reloaded on its own when its preference key changes, until onCleared removes the listener.
 */
package com.fenletix.android.services

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class ItemProcessingViewModel(private val context: Context) : ViewModel() {
    private val _progress = MutableStateFlow(listOf<WorkItem>())
    private val _failed = MutableStateFlow(listOf<UUID>())

    /**
     * Kept in a field because shared preferences hold listeners weakly, and the same instance must
     * be passed to unregister.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            ItemProcessingWorker.Running.key -> viewModelScope.launch(Dispatchers.IO) { _progress.value = ItemProcessingWorker.Running.getAll(context) }
            ItemProcessingWorker.Incomplete.key -> viewModelScope.launch(Dispatchers.IO) { _failed.value = ItemProcessingWorker.Incomplete.getAll(context) }
        }
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _progress.value = ItemProcessingWorker.Running.getAll(context)
            _failed.value = ItemProcessingWorker.Incomplete.getAll(context)
        }
        ItemProcessingWorker.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    override fun onCleared() {
        ItemProcessingWorker.getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }
}
