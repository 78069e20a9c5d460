/*
 * Base activity that wires StartupActivity into Hilt. A context-available listener injects it
 * exactly once through the activity component, which is created lazily under a lock. It also
 * routes default ViewModel creation through Hilt's factories. When the application is a Hilt
 * component holder, it gives the SavedStateHandleHolder its creation extras in onCreate and clears
 * the holder in onDestroy.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import android.os.Bundle

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

abstract class Hilt_StartupActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    @Volatile
    var componentManager: ActivityComponentManager? = null
    val componentManagerLock = Any()

    /**
     * Stops a second injection if the context-available callback fires again.
     */
    var injected = false
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    init {
        addOnContextAvailableListener(object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                if (!injected) {
                    injected = true
                    (generatedComponent() as StartupActivity_GeneratedInjector)
                        .injectStartupActivity(this@Hilt_StartupActivity as StartupActivity)
                }
            }
        })
    }

    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    final override fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Wraps the default factory so ViewModels created for this activity go through Hilt's activity
     * factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder =
                componentManager().savedStateHandleHolder
            // Extras are supplied only while the holder is invalid, so a holder that is already
            // valid keeps its state.
            if (savedStateHandleHolder!!.isInvalid) {
                savedStateHandleHolder!!.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stays null when the application is not a Hilt component holder, since onCreate skips
        // assigning it then.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder!!.clear()
        }
    }
}
