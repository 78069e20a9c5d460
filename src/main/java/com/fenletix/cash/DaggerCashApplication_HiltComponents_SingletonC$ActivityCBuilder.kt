/*
 * Collects the one activity that an activity component needs, then builds that component together
 * with the singleton and retained components this builder was created with. Callers must call
 * activity() before build(), and the built component keeps that activity for as long as it lives.
 */
package com.fenletix.cash

import android.app.Activity
import androidx.activity.ComponentActivity
import dagger.hilt.android.internal.builders.ActivityComponentBuilder

class `DaggerCashApplication_HiltComponents_SingletonC$ActivityCBuilder` : ActivityComponentBuilder {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  val activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`

  /**
   * Both components are only stored here; build() passes them to each activity component it
   * creates.
   */
  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
      activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
  }

  var activity: ComponentActivity? = null

  /**
   * The cast throws ClassCastException for an Activity that is not a ComponentActivity. The method
   * returns this so the call can be chained straight into build().
   */
  override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity as ComponentActivity }

  /**
   * If activity() was never called, the !! throws NullPointerException before any component is
   * created.
   */
  override fun build(): CashApplication_HiltComponents.ActivityC =
      `DaggerCashApplication_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl, activity!!)
}
