/*
 * Holds the boolean preference for large data without Wi-Fi, which defaults to false.
 */
package com.fenletix.android.network

import com.fenletix.android.preferences.BooleanPreferences

object NetworkPreference {
	object LargeDataWithoutWifi : BooleanPreferences("largeDataWithoutWifi", false)
}
