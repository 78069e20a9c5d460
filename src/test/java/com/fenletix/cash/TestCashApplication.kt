/*
 * Subclasses the app so that, while the base context is attached, each test's application clears
 * the plugin registry, starts Realm's initializer and writes the stub server's address and shared
 * secret into the app's preferences. The server lives in the companion object and is created
 * lazily once per process, so every application instance in a run points at the same stub.
 * assumeRealmLoads lets a test be skipped rather than failed where Realm can't load.
 */
package com.fenletix.cash

import android.content.Context
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.feature.cash.BoardCashPreferences
import com.fenletix.android.injection.NetworkPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.help.HelpPreferences
import com.fenletix.stub.StubServer
import io.realm.kotlin.internal.RealmInitializer
import org.junit.Assume.assumeFalse

/** The app as the tests start it: its server settings point at the stub server on this machine. */
class TestCashApplication : CashApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // One process runs many tests: the plugins of the previous test's application go
        AppRegistry.pluginRegistry.clear()
        // BaseApplication leaves Realm's initializer to the tests under Robolectric
        assumeRealmLoads()
        // The assumption above runs first, so on a machine where this call can't work the test is
        // skipped before reaching it.
        RealmInitializer().create(base)
        // Reading url() here creates the lazy server on the first attach in the process.
        val url = server.url()
        NetworkPreferences.ServerUrlBase.set(this, url)
        // Both file addresses hang off the stub's base URL, so exchange rate and help downloads
        // also reach the stub.
        BoardCashPreferences.ExchangeRateUrl.set(this, "$url/files/exchange_rates.csv")
        HelpPreferences.ZipUrl.set(this, "$url/files/help.zip")
        ApplicationAccount.Companion.SharedSecretKey.set(this, server.sharedSecret)
    }

    /** The same as Android's once attached; the settings are written before that. */
    override fun getApplicationContext(): Context = this

    companion object {
        /** One stub server for the whole test run. */
        val server: StubServer by lazy { StubServer(0, "stub-secret") }
    }
}

/** Skips a test that starts Realm on an Arm machine, where Realm's JVM library can't load. */
fun assumeRealmLoads() = assumeFalse("Realm's JVM library is built for x86-64 Linux only", System.getProperty("os.arch") == "aarch64")
