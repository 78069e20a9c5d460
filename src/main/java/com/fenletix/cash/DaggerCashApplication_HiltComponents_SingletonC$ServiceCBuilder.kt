/*
 * Collects the service and builds a service component from it and the singleton component.
 * service() must be called before build().
 */
package com.fenletix.cash

import android.app.Service
import com.fenletix.android.splash_screen.Hilt_ApplicationPrepareService
import dagger.hilt.android.internal.builders.ServiceComponentBuilder

class `DaggerCashApplication_HiltComponents_SingletonC$ServiceCBuilder` : ServiceComponentBuilder {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
  }

  var service: Hilt_ApplicationPrepareService? = null

  /**
   * The cast throws ClassCastException unless the service is a Hilt_ApplicationPrepareService, so
   * this builder accepts only that service type.
   */
  override fun service(service: Service): ServiceComponentBuilder = apply { this.service = service as Hilt_ApplicationPrepareService }

  /**
   * If service() was never called, the !! throws NullPointerException.
   */
  override fun build(): CashApplication_HiltComponents.ServiceC =
      `DaggerCashApplication_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl, service!!)
}
