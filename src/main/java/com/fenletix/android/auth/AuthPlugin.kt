/*
 * When the plugin is created, it adds a full-width padded column holding the settings button to
 * the cloud category of settings, and its cleanup does nothing.
 */
package com.fenletix.android.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.settings.api.SettingsApi

class AuthPlugin : Plugin {
	init {
		SettingsApi.addItemTo(R.string.preferences_category_cloud, 0) { Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) { SettingsButton(this@addItemTo) } }
	}

	override suspend fun cleanup() {}
}
