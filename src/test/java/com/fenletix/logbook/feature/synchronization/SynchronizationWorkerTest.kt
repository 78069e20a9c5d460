/*
 * Drives SynchronizationWorker through four conditions and checks both the stored State and which
 * definitions ran. register adds a SynchronizationRegistration whose definition appends its
 * model's simple name to synchronized and depends on the models named in the given set.
 * synchronize schedules one run, waits for the unique one-time work to finish and then reads the
 * State preference. The test changes one condition per run, in order: disabled, outdated app
 * version, all conditions met, signed out.
 */
package com.fenletix.logbook.feature.synchronization

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.cash.AppStart
import com.fenletix.cash.`DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences.State.Value
import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import java.util.Date
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SynchronizationWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
    private val component = app.generatedComponent() as `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
    private val account = component.provideApplicationAccountProvider.get()
    private val workManager = WorkManager.getInstance(app)
    private val synchronized = mutableListOf<String>()

    /**
     * Empty classes used only as models; their simple names serve as the dependency keys.
     */
    class Vessel
    class Trip

    /** A definition of [model] that records its synchronization and needs the models [dependencies] first. */
    private fun register(model: KClass<*>, dependencies: Set<String>) {
        // pull and push do nothing; only synchronize has an effect, recording the model's name.
        val definition = object : SynchronizationDefinition<Any> {
            override val lastSynchronizationTimestamp = Date(0)
            @Suppress("UNCHECKED_CAST")
            override val model = model as KClass<Any>
            override fun pull() = Unit
            override fun push() = Unit
            override fun synchronize() = synchronized.add(model.simpleName!!)
        }
        // Trip is registered before Vessel, so the run order shows that dependencies, and not
        // registration order, decide which runs first.
        SynchronizationRegistry.synchronizations += SynchronizationRegistration<Any>({ definition }, { dependencies }, {})
    }

    /**
     * single fails if the unique work name has no info or several.
     */
    private fun state(name: String) = workManager.getWorkInfosForUniqueWork(name).get().single().state

    /** Requests one synchronization and waits until the worker has finished; gives the stored state. */
    private fun synchronize(): Value {
        SynchronizationWorker.schedule(app)
        AppStart.waitFor { state("SynchronizationWork.OneTime").takeIf { it.isFinished } }
        return SynchronizationPreferences.State.get(app)
    }

    @Test
    fun workerRunsOnlyEnabledUpToDateAndSignedInAndThenRunsDependenciesFirst() {
        validatedNetwork(app)
        register(Trip::class, setOf("Vessel"))
        register(Vessel::class, emptySet())
        // Seeded with FAILED so that a run which does nothing leaves that value in place.
        SynchronizationPreferences.State.set(app, Value.FAILED)
        account.isSignedIn = true
        // Disabled (as before preparation): nothing runs
        assertEquals(Value.FAILED, synchronize())
        // Enabled, but the app is older than the required version
        SynchronizationPreferences.Enabled.set(app, true)
        // App version 150 against the required 160 below makes the app outdated.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 150
        CommonPreferences.VersionRequired.set(app, 160)
        assertEquals(Value.FAILED, synchronize())
        // Neither blocked run reached any definition.
        assertEquals(emptyList<String>(), synchronized)
        // Up to date: the definitions run, each after the models it depends on, and the periodic schedule follows
        CommonPreferences.VersionRequired.set(app, 150)
        assertEquals(Value.SUCCESS, synchronize())
        // Vessel runs before Trip, even though Trip was registered first.
        assertEquals(listOf("Vessel", "Trip"), synchronized)
        // A successful run leaves the periodic work enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, state("SynchronizationWork"))
        // Signed out: nothing runs and the periodic schedule is cancelled
        account.isSignedIn = false
        synchronize()
        // Still 2: the signed-out run added no names.
        assertEquals(2, synchronized.size)
        assertEquals(WorkInfo.State.CANCELLED, state("SynchronizationWork"))
    }
}
