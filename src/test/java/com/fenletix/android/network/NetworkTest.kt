/*
 * Exercises DefaultCallback's handling of a refused call against the test application's stub
 * server. verifyWithStaleToken plants a stale device token, enqueues the Google token check with
 * the callback and idles the main looper until the callback hands back a response. The tests then
 * read the account and the server's token maps to see whether a new device token was issued and
 * the call repeated.
 */
package com.fenletix.android.network

import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.cash.AppStart
import com.fenletix.cash.`DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
import com.fenletix.cash.TestCashApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
    /**
     * The cast to the generated component exposes its singleton providers, so the test uses the
     * same account and service the app does.
     */
    private val component = app.generatedComponent() as `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
    private val account = component.provideApplicationAccountProvider.get()
    private val service = component.provideAuthNetworkServiceProvider.get()
    private val server = TestCashApplication.server

    /** Verifies a Google ID token the way GoogleTokenUpdateWorker does, with a stale device token. */
    private fun verifyWithStaleToken(idToken: String = "google-id"): Response<String> {
        account.deviceToken = "stale"
        var result: Response<String>? = null
        service.verifyGoogleToken(idToken).enqueue(DefaultCallback(app, account, service, true) { result = it })
        return AppStart.waitFor { result }
    }

    @Test
    fun refusedCallGetsANewDeviceTokenWithTheSharedSecretAndIsRepeated() {
        assertEquals(200, verifyWithStaleToken().code())
        // The refreshed token must be one the server issued for this device id.
        assertEquals(account.deviceId.toString(), server.tokens[account.deviceToken])
        // The repeated call reached the server and stored the ID token under this device.
        assertEquals("google-id", server.googleTokens[account.deviceId.toString()])
    }

    @Test
    fun repeatedCallRefusedAgainIsHandedBackWithoutAnotherRefresh() {
        // The server refuses an empty Google ID token even with a fresh device token
        val issued = server.tokens.size
        assertEquals(401, verifyWithStaleToken("").code())
        // Exactly one new token is issued: the second 401 comes back to the caller with no further
        // refresh.
        assertEquals(issued + 1, server.tokens.size)
    }

    @Test
    fun refusedTokenRefreshHandsBackTheFirstRefusal() {
        ApplicationAccount.Companion.SharedSecretKey.set(app, "wrong")
        assertEquals(401, verifyWithStaleToken().code())
        // With a wrong shared secret the refresh is refused, the token stays stale and the
        // original 401 is returned.
        assertEquals("stale", account.deviceToken)
    }
}
