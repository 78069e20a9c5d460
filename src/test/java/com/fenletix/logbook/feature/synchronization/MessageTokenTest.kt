/*
 * Follows the Firebase messaging token from the device to the test server. After the
 * synchronization plugin's prepare runs with an issued device token, the server must hold the
 * current Firebase token for the device id, and the synchronized flag must be set. A token rotated
 * through ApplicationMessagingService.onNewToken is sent too. When the stored device token is one
 * the server did not issue, the next send leads to a fresh device token that the server maps to
 * the same device.
 */
package com.fenletix.logbook.feature.synchronization

import androidx.test.core.app.ApplicationProvider
import com.fenletix.cash.AppStart
import com.fenletix.cash.`DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.services.ApplicationMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageTokenTest {
    private val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
    private val component = app.generatedComponent() as `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
    private val account = component.provideApplicationAccountProvider.get()
    private val server = TestCashApplication.server
    private val device = account.deviceId.toString()

    /**
     * Polls until the server's messaging token for this device equals expected; a missing or
     * different value keeps the wait going.
     */
    private fun receivedMessageToken(expected: String) =
        AppStart.waitFor { server.messageTokens[device]?.takeIf { it == expected } }

    @Test
    fun messageTokenIsSentAtPreparationAndWhenRotatedAndARefusalRefreshesTheDeviceToken() {
        validatedNetwork(app)
        // A device the server has issued a token to
        account.deviceToken = "issued"
        // server.tokens maps device tokens to device ids, so this entry makes "issued" valid for
        // this device.
        server.tokens["issued"] = device
        // Launched on the main scope and polled for completion, so the wait loop can keep the main
        // thread running while prepare proceeds.
        val prepared = MainScope().launch { app.synchronizationPlugin.prepare() }
        AppStart.waitFor { prepared.isCompleted.takeIf { it } }
        receivedMessageToken(FirebaseMessaging.getInstance().token.result)
        AppStart.waitFor { SynchronizationPreferences.FirebaseTokenSynchronized.get(app).takeIf { it } }

        // Built and created through Robolectric, so onNewToken runs on a created service instance.
        val messaging = Robolectric.buildService(ApplicationMessagingService::class.java).create().get()
        messaging.onNewToken("rotated")
        receivedMessageToken("rotated")

        // The server refuses a token it did not issue: the device token is fetched anew
        account.deviceToken = "stale"
        messaging.onNewToken("rotated again")
        // Waits until the account holds any device token other than "stale"; the server must then
        // map that new token to the same device id.
        val refreshed = AppStart.waitFor { account.deviceToken?.takeIf { it != "stale" } }
        assertEquals(device, server.tokens[refreshed])
    }
}
