/*
 * Base activity that sets up Hilt injection and Hilt view models for MainActivity. Its constructor
 * registers a context-available listener that injects MainActivity's fields once, through an
 * injector taken from the activity component. The component manager behind that component is
 * created on first use. onCreate hands view-model creation extras to the saved-state holder, and
 * onDestroy clears the holder.
 */
package com.fenletix.cash

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

abstract class Hilt_MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {
  /**
   * Volatile, so a manager written inside the lock is seen by threads whose first null check reads
   * it outside the lock.
   */
  @Volatile
  private var componentManager: ActivityComponentManager? = null

  private val componentManagerLock: Any = Any()

  /**
   * The listener can be called again on the same instance, so this flag limits injection to the
   * first call.
   */
  private var injected: Boolean = false

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * uses a safe call.
   */
  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  init {
    // Runs during construction, so the listener is in place before any context is attached and
    // fields are injected before subclass code uses them.
    initializeMyActivity()
  }

  // Lazily creates the component manager once, using double-checked locking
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

  final override fun generatedComponent(): Any = componentManager().generatedComponent()

  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    val delegateFactory = super.defaultViewModelProviderFactory
    // Wraps the default factory so Hilt view models get their dependencies; other view models are
    // left to the delegate.
    return DefaultViewModelFactories.getActivityFactory(this, delegateFactory)
  }

  override fun onCreate(savedInstance: Bundle?) {
    super.onCreate(savedInstance)
    if (application is GeneratedComponentManager<*>) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder()
      // Extras are set only while the holder reports invalid, and the cast requires the default
      // creation extras to be mutable.
      if (savedStateHandleHolder!!.isInvalid) {
        savedStateHandleHolder!!.setExtras(this.defaultViewModelCreationExtras as MutableCreationExtras)
      }
    }
  }

  final override fun onDestroy() {
    super.onDestroy()
    savedStateHandleHolder?.clear()
  }

  private fun initializeMyActivity() {
    addOnContextAvailableListener(object : OnContextAvailableListener {
        override fun onContextAvailable(context: Context) {
          if (injected) {
            return
          }

          injected = true
          // Both casts throw unless the component implements MainActivity_GeneratedInjector and
          // this instance is a MainActivity.
          val component_generatedInjector = generatedComponent() as
              MainActivity_GeneratedInjector
          component_generatedInjector.injectMainActivity(this@Hilt_MainActivity as MainActivity)
        }
      })
  }
}
