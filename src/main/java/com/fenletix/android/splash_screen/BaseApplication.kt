/*
 * Sets up the application at process start. Unless unit tests are running, it first starts Realm
 * through the androidx startup AppInitializer. It then pulls a HiltWorkerFactory out of the Hilt
 * singleton component through an early entry point and keeps it for WorkManager's configuration.
 * Finally it marks the shared ApplicationLifecycleOwner as CREATED, the state that activities
 * later advance from.
 */
package com.fenletix.android.splash_screen

import android.app.Application

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.multidex.MultiDexApplication
import androidx.startup.AppInitializer
import androidx.work.Configuration

import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.support.RuntimeConfig

import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.android.internal.Contexts
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.TestSingletonComponentManager

import io.realm.kotlin.internal.RealmInitializer

open class BaseApplication : MultiDexApplication(), Configuration.Provider {

    /**
     * Marked as an early entry point so onCreate can also fetch it from the early singleton
     * component when a test component manager is in place.
     */
    @EarlyEntryPoint
    @InstallIn(SingletonComponent::class)
    interface ApplicationEarlyEntryPoint {
        fun getWorkerFactory(): HiltWorkerFactory
    }

    /**
     * Assigned only in onCreate, so reading it earlier, for example through
     * workManagerConfiguration, throws UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Builds a fresh configuration on every read and wires in the Hilt factory so that workers
     * receive injected dependencies.
     */
    final override val workManagerConfiguration: Configuration get() {
        val builder = Configuration.Builder()
        builder.setWorkerFactory(workerFactory)
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()
        if (!RuntimeConfig.unitTesting) {
            AppInitializer
                .getInstance(this)
                .initializeComponent(RealmInitializer::class.java)

        }
        val application: Application = Contexts.getApplication(this)
        // Throws IllegalStateException unless the context resolves to a Hilt application that
        // holds a component manager.
        check(application is GeneratedComponentManagerHolder) {
            "Expected application to implement GeneratedComponentManagerHolder. Check that " +
                    "you're passing in an application context that uses Hilt. Application class found: " +
                    application.javaClass
        }
        val componentManager: GeneratedComponentManager<*> =
            application.componentManager()
        // Test component managers expose a separate early singleton component, and the annotation
        // check there rejects an interface lacking @EarlyEntryPoint. In all other cases the
        // regular EntryPoints lookup on the application is used.
        val earlySingletonGeneratedComponent: Any =
            if (componentManager is TestSingletonComponentManager) {
                val inValidScope =
                    ApplicationEarlyEntryPoint::class.java.isAnnotationPresent(EarlyEntryPoint::class.java)
                val name: String? = ApplicationEarlyEntryPoint::class.java.canonicalName
                check(inValidScope) {
                    "$name should be called with EntryPoints.get() rather than EarlyEntryPoints.get()"
                }
                ApplicationEarlyEntryPoint::class.java.cast(componentManager.earlySingletonComponent())
            } else {
                EntryPoints.get<ApplicationEarlyEntryPoint>(application, ApplicationEarlyEntryPoint::class.java)
            }
        workerFactory = (earlySingletonGeneratedComponent as ApplicationEarlyEntryPoint).getWorkerFactory()
        // MainActivityConcern.onResume later moves this shared owner on from CREATED to STARTED
        // and RESUMED.
        ApplicationLifecycleOwner.setCurrentState(Lifecycle.State.CREATED)
    }
}
