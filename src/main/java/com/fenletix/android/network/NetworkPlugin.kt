/*
 * Adds a boolean setting for large data without Wi-Fi when the plugin is created.
 */
package com.fenletix.android.network

import com.fenletix.android.support.api.Plugin
import com.fenletix.cash.MainActivity
import com.fenletix.logbook.feature.settings.api.SettingsApi

class NetworkPlugin: Plugin {
	init {
		SettingsApi.addItemTo(R.string.preferences_category_savings, 100) {
			SettingsCategoryBooleanItem(
				id = MainActivity.PREFERENCE_LARGE_DATA_WITHOUT_WIFI,
				title = R.string.preferences_title_large_data_without_wifi,
				description = R.string.preferences_desc_large_data_without_wifi
			)
		}
	}

	/**
	 * Holds no resources.
	 */
	override suspend fun cleanup() {
		// Nothing to do here
	}

}
