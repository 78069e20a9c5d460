/*
 * Holds the server base URL preference. Writes are kept only if they parse as a URL. Reads fall
 * back from the stored value to a registered default, and throw if neither exists.
 */
package com.fenletix.android.injection

import android.content.Context
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.support.logException
import java.net.MalformedURLException
import java.net.URL

object NetworkPreferences {
	private val LOG_TAG = NetworkModule::class.simpleName

	object ServerUrlBase : Preferences<String>("serverUrlBase", defaultValue = "{{DEFAULT_VALUE}}") {
		private var defaultBaseUrl: String? = null

		/**
		 * Sets the fallback used whenever no custom base URL has been stored.
		 */
		fun registerTesting(url: String) {
			defaultBaseUrl = url
		}

		override fun set(context: Context, value: String) {
			try {
				// A malformed value is logged and dropped, so the previously stored value stays in
				// place.
				URL(value)
				super.set(context, value)
			} catch (e: MalformedURLException) {
				logException(LOG_TAG, e)
			}
		}

		// "{{DEFAULT_VALUE}}" marks that no custom base URL was stored
		override fun get(context: Context): String = super.get(context)
				.takeUnless { it == "{{DEFAULT_VALUE}}" }
				?: defaultBaseUrl
				?: throw IllegalArgumentException("Default server URL base not set!")

	}
}
