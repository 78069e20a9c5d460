/*
 * Receives Firebase Cloud Messaging data messages and token refreshes for the app. Data messages
 * that carry the marker key go to every function in the shared listeners list. A new token is
 * saved as unprocessed and marked as not synchronized, so that other code can send it to the
 * server later.
 */
package com.fenletix.logbook.feature.synchronization.services

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences

class ApplicationMessagingService : FirebaseMessagingService() {

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		if (AppRegistry.DEBUG) Log.d(LOG_TAG, "From: ${remoteMessage.from}")
		val dataPayload = remoteMessage.data.takeIf { it.isNotEmpty() }

		if (dataPayload != null) {
			if (AppRegistry.DEBUG) Log.d(LOG_TAG, "Message data payload: ${remoteMessage.data}")

			// Only messages that contain this key reach the listeners, and all other data messages
			// are dropped.
			if (dataPayload.containsKey("com.fenletix.logbook.message.containsMessage")) listeners.forEach { it.invoke(dataPayload) }

		}

	}

	override fun onNewToken(token: String) {
		SynchronizationPreferences.FirebaseTokenSynchronized.set(applicationContext, false)
		if (AppRegistry.DEBUG) Log.d(LOG_TAG, "Refreshed token: $token")
		SynchronizationPreferences.FirebaseTokenUnprocessed.set(applicationContext, token)
	}

	companion object {
		val LOG_TAG: String? = ApplicationMessagingService::class.simpleName

		val listeners: ArrayList<(data: Map<String, String>) -> Unit> = arrayListOf()
	}

}
