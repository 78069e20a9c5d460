/*
 * Records every write of the synchronization Enabled preference while the app launches. It then
 * checks that the synchronization plugin is registered and that Enabled was written false and then
 * true. It also checks that the token update is enqueued as unique work named after the worker's
 * simple class name and tagged with its full name.
 */
package com.fenletix.logbook.feature.synchronization

import android.content.SharedPreferences
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.cash.AppStart
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SynchronizationStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startRegistersThePluginDisablesSyncDuringPreparationAndSchedulesTheTokenUpdate() {
        val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
        val enabled = mutableListOf<Boolean>()
        // Records the stored value on each change of this key, defaulting to true if it is absent.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (key == SynchronizationPreferences.Enabled.key) enabled += preferences.getBoolean(key, true)
        }
        // Registered before launch so that the writes made during start-up are recorded.
        app.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(listener)
        AppStart.launch(compose)
        assertTrue(app.synchronizationPlugin in AppRegistry.plugins)
        // Exactly two writes, in this order: off during preparation, on after it.
        assertEquals(listOf(false, true), enabled)
        val tokenWork = WorkManager.getInstance(app).getWorkInfosForUniqueWork(TokenUpdateWorker::class.java.simpleName).get()
        assertEquals(TokenUpdateWorker::class.java.name, tokenWork.single().tags.single())
    }
}
