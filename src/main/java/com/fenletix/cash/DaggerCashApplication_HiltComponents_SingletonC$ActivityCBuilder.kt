package com.fenletix.cash

/**
 * Holds the singleton and activity-retained components, the two parents an activity-scoped
 * component is built from.
 */
class `DaggerCashApplication_HiltComponents_SingletonC$ActivityCBuilder` {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  val activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
      activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
  }
}
