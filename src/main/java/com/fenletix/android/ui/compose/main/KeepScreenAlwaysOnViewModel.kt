/*
 * Exposes the screen-always-on preference as a StateFlow that is read once when the view model is
 * created and read again whenever that preference key changes. The change listener is registered
 * in init and unregistered in onCleared, so it lives only as long as the view model. Each read
 * runs on Dispatchers.IO inside viewModelScope.
 */
package com.fenletix.android.ui.compose.main

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.ui.compose.UiPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class KeepScreenAlwaysOnViewModel(private val context: Context) : ViewModel() {
    /**
     * Starts as false, so collectors see false until the first read completes.
     */
    private val _isAlwaysOn = MutableStateFlow(false)
    val isAlwaysOn = _isAlwaysOn.asStateFlow()

    /**
     * Changes to any other key are ignored. The listener is kept in a field so the same instance
     * can be unregistered in onCleared.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == UiPreferences.ScreenAlwaysOn.key) {
            viewModelScope.launch(Dispatchers.IO) {
                _isAlwaysOn.value = UiPreferences.ScreenAlwaysOn.get(context)
            }
        }
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _isAlwaysOn.value = UiPreferences.ScreenAlwaysOn.get(context)
        }
        context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    override fun onCleared() {
        context.sharedPreferences("preferences").unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }
}
