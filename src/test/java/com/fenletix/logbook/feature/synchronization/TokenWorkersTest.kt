/*
 * Holds validatedNetwork, which the help and synchronization tests call, and a test of the two
 * token workers. validatedNetwork gives the active network, as the shadow connectivity manager
 * reports it, the internet and validated capabilities. The test runs TokenUpdateWorker and checks
 * that the device token it stores is one the server maps to this device id. It then sets a Google
 * id token, runs GoogleTokenUpdateWorker, and checks that the account is assigned and that the
 * server holds the Google token for the device.
 */
package com.fenletix.logbook.feature.synchronization

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletix.cash.AppStart
import com.fenletix.cash.`DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The emulated device's network is validated, as WorkManager's network constraint needs from API 26. */
fun validatedNetwork(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // The capabilities are attached to whichever network is active at the time of the call.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

@RunWith(RobolectricTestRunner::class)
class TokenWorkersTest {
    private val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
    private val component = app.generatedComponent() as `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
    private val account = component.provideApplicationAccountProvider.get()
    private val server = TestCashApplication.server

    /** Runs the app's WorkManager until the unique token work has finished. */
    private fun waitForTokenWork() = AppStart.waitFor {
        // Both runs are waited on through TokenUpdateWorker's unique work name; null while the
        // work is unlisted or unfinished keeps waitFor polling.
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(TokenUpdateWorker::class.java.simpleName).get()
            .singleOrNull()?.state?.takeIf { it.isFinished }
    }

    @Test
    fun deviceTokenIsFetchedWithTheSharedSecretThenTheGoogleIdTokenIsVerified() {
        validatedNetwork(app)
        TokenUpdateWorker.schedule(app)
        assertEquals(WorkInfo.State.SUCCEEDED, waitForTokenWork())
        // The !! fails the test if the worker stored no device token.
        val token = account.deviceToken!!
        assertEquals(account.deviceId.toString(), server.tokens[token])

        account.googleIdToken = "google-id"
        GoogleTokenUpdateWorker.schedule(app)
        assertEquals(WorkInfo.State.SUCCEEDED, waitForTokenWork())
        assertEquals(true, account.isAssigned)
        // The server keys Google tokens by device id.
        assertEquals("google-id", server.googleTokens[account.deviceId.toString()])
    }
}
