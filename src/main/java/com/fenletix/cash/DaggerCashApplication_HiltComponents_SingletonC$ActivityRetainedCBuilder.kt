/*
 * Makes the activity-retained component, handing it the singleton component this builder was
 * created with.
 */
package com.fenletix.cash

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * Builds the activity-retained component over the singleton component.
 */
class `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
) : ActivityRetainedComponentBuilder {
  /**
   * The holder is ignored and the builder itself returned, so the saved-state handle never reaches
   * the built component.
   */
  override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this

  /**
   * Each call constructs a new component; nothing is cached.
   */
  override fun build(): CashApplication_HiltComponents.ActivityRetainedC =
      `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
}
