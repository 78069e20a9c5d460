/*
 * Keeps feature lists and premium and expert-mode flags in sync with stored preferences. On
 * creation it loads every value on the IO dispatcher, then registers a listener on the
 * "preferences" store so that changes to the expert-mode, premium-enabled or is-for-free keys
 * recompute the lists. Only the non-strict list is exposed to callers. onCleared removes the
 * listener.
 */
package com.fenletix.logbook.feature.billing.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.getAvailableFeatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FeatureViewModel(
    val context: Context
) : ViewModel() {

    private val _availableFeatures = MutableStateFlow(emptyList<Feature>())

    private val _strictlyAvailableFeatures = MutableStateFlow(emptyList<Feature>())

    private val _isSubscribed = MutableStateFlow(false)

    private val _inExpertMode = MutableStateFlow(false)

    val availableFeatures = _availableFeatures.asStateFlow()

    /**
     * Kept in a field so that onCleared can unregister this exact instance. Android's shared
     * preferences also hold listeners only weakly, so a listener that is not stored in a field
     * could be garbage-collected.
     */
    private val preferencesListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                CommonPreferences.ExpertMode.key -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        _inExpertMode.value = CommonPreferences.ExpertMode.get(context)
                        // The false call fills the general list and the true call fills the strict
                        // list. Every branch refreshes both lists together.
                        _availableFeatures.value = getAvailableFeatures(context, false)
                        _strictlyAvailableFeatures.value = getAvailableFeatures(context, true)
                    }
                }

                PremiumPreferences.Enabled.key -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        _isSubscribed.value = PremiumPreferences.Enabled.get(context)
                        _availableFeatures.value = getAvailableFeatures(context, false)
                        _strictlyAvailableFeatures.value = getAvailableFeatures(context, true)
                    }
                }

                // This key carries no flag of its own, so only the two lists are recomputed.
                PremiumPreferences.IsForFree.key -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        _availableFeatures.value = getAvailableFeatures(context, false)
                        _strictlyAvailableFeatures.value = getAvailableFeatures(context, true)
                    }
                }
            }
        }

    init {
        // Runs at the same time as the registration below. A change that arrives early starts a
        // second write to the same flows, and whichever write finishes last wins.
        viewModelScope.launch(Dispatchers.IO) {
            _availableFeatures.value = getAvailableFeatures(context, false)
            _strictlyAvailableFeatures.value = getAvailableFeatures(context, true)
            _isSubscribed.value = PremiumPreferences.Enabled.get(context)
            _inExpertMode.value = CommonPreferences.ExpertMode.get(context)
        }

        val preferences = context.sharedPreferences("preferences")
        preferences.registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    /**
     * Uses the same store name as init so that the listener is removed from the store it was added
     * to.
     */
    override fun onCleared() {
        context.sharedPreferences("preferences").unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }
}
