/*
 * Reacts to shared preference changes by refreshing view model state for two billing keys. Each
 * refresh runs in its own coroutine on the view model scope. Any other key, including null, is
 * ignored.
 */
package com.fenletix.logbook.feature.billing.ui

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import com.fenletix.logbook.feature.billing.BillingPreferences
import com.fenletix.logbook.feature.billing.PremiumPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreferenceChangeListener(private val model: PremiumSubscriptionViewModel) : SharedPreferences.OnSharedPreferenceChangeListener {
	override fun onSharedPreferenceChanged(
		preferences: SharedPreferences,
		key: String?
	) {
		when (key) {
			// Work runs on Dispatchers.IO and is cancelled along with the view model's scope.
			BillingPreferences.MultipleSubscriptionsWarned.key -> model.viewModelScope.launch(Dispatchers.IO) {
				updateWasMultipleSubscriptionsWarned(
					model
				)
			}

			PremiumPreferences.AdditionalInfo.key -> model.viewModelScope.launch(Dispatchers.IO) {
				updateAdditionalInfo(
					model
				)
			}

			else -> {}

		}
	}
}
