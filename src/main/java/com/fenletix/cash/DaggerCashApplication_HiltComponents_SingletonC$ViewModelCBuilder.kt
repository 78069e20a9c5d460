/*
 * Builds a ViewModel component from the singleton component. Every ViewModel's dependencies
 * therefore come from application-wide objects.
 */
package com.fenletix.cash

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

class `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCBuilder`
    : ViewModelComponentBuilder {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
      activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`) {
    this.singletonCImpl = singletonCImpl
  }

  // Returns this so the call chains into build().
  override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

  override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

  // Each build creates a new component with its own set of providers.
  override fun build(): CashApplication_HiltComponents.ViewModelC =
      `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl)
}
