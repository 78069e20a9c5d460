/*
 * Exposes whether the rating dialog may be shown, which is true only while the Enabled review
 * preference is on and the Accepted one is off. Both flags are read on the IO dispatcher at
 * construction and again whenever their key changes, and each read recomputes canBeShown. The
 * listener is registered in init and removed in onCleared, so it lasts as long as the ViewModel.
 */
package com.fenletix.logbook.feature.ratings

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.preferences.sharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel that tracks whether the rating dialog can be shown.
 *
 * @param context Context used to read and observe review preferences.
 */
class RateDialogViewModel(private val context: Context) : ViewModel() {
    /**
     * Starts false, so canBeShown stays false until the first read finishes.
     */
    private val _isEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _isAccepted: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _canBeShown: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val canBeShown: StateFlow<Boolean> = _canBeShown.asStateFlow()

    /**
     * Held in a field so the same instance can be unregistered later and is not garbage-collected
     * while registered.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == ReviewPreferences.Enabled.key) {
            viewModelScope.launch(Dispatchers.IO) {
                _isEnabled.value = ReviewPreferences.Enabled.get(context)
                updateConditions()
            }
        } else if (key == ReviewPreferences.Accepted.key) {
            viewModelScope.launch(Dispatchers.IO) {
                _isAccepted.value = ReviewPreferences.Accepted.get(context)
                updateConditions()
            }
        }
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _isEnabled.value = ReviewPreferences.Enabled.get(context)
            _isAccepted.value = ReviewPreferences.Accepted.get(context)
            updateConditions()
        }
        context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    /**
     * Recalculates whether the review dialog can be shown.
     */
    private fun updateConditions() {
        // For example, Enabled true and Accepted false gives true, and once Accepted becomes true
        // it drops to false.
        _canBeShown.value = _isEnabled.value && !_isAccepted.value
    }

    /**
     * Unregisters preference listeners when the ViewModel is cleared.
     */
    override fun onCleared() {
        context.sharedPreferences("preferences")
            .unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }
}
