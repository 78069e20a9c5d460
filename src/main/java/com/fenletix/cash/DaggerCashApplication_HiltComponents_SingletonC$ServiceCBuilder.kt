package com.fenletix.cash

/**
 * Carries the singleton component so a service-scoped component can be built from it.
 */
class `DaggerCashApplication_HiltComponents_SingletonC$ServiceCBuilder` {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
  }
}
