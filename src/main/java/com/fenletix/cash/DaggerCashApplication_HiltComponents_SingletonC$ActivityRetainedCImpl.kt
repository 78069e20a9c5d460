/*
 * Holds one ActivityRetainedLifecycle and creates activity component builders that all share this
 * component and the singleton component. Lifecycle creation is delegated to a DoubleCheck-wrapped
 * provider, so repeated lookups return the same object.
 */
package com.fenletix.cash

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider

class `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl` : CashApplication_HiltComponents.ActivityRetainedC {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  val activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  val provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle>

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
    // Because of DoubleCheck, getActivityRetainedLifecycle returns the same RetainedLifecycleImpl
    // on every call for this component, even from several threads.
    this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(SwitchingProvider<ActivityRetainedLifecycle>())
  }

  /**
   * Each call returns a new builder. The activity components it builds all point to this retained
   * component and so share its lifecycle.
   */
  override fun activityComponentBuilder(): `DaggerCashApplication_HiltComponents_SingletonC$ActivityCBuilder` {
    return `DaggerCashApplication_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl,
        activityRetainedCImpl)
  }

  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
    return provideActivityRetainedLifecycleProvider.get()
  }

  class SwitchingProvider<T> : Provider<T> {
    /**
     * Creates a new RetainedLifecycleImpl on each call; only the DoubleCheck wrapper in the
     * constructor makes the result single per component.
     */
    override fun `get`(): T {
      // dagger.hilt.android.ActivityRetainedLifecycle
      return RetainedLifecycleImpl() as T
    }
  }
}
