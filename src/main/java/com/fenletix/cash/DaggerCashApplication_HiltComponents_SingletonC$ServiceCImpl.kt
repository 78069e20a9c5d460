/*
 * Injects ApplicationPrepareService with the application account and persistence helper taken from
 * the singleton component, so the service shares those objects with the rest of the app. It also
 * keeps the service it was built for.
 */
package com.fenletix.cash

import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.android.splash_screen.Hilt_ApplicationPrepareService
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider

class `DaggerCashApplication_HiltComponents_SingletonC$ServiceCImpl` : CashApplication_HiltComponents.ServiceC {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  val service: Hilt_ApplicationPrepareService

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
      service: Hilt_ApplicationPrepareService) {
    this.singletonCImpl = singletonCImpl
    this.service = service
    DoubleCheck.provider(SwitchingProvider<Any>(this))
  }

  /**
   * Both values come from DoubleCheck-wrapped singleton providers, so every injected service gets
   * the same instances. If this is the first use, the call may construct them, including the
   * AccountManager lookup behind the account.
   */
  override fun injectApplicationPrepareService(applicationPrepareService: ApplicationPrepareService) {
    applicationPrepareService.account = singletonCImpl.provideApplicationAccountProvider.get()
    applicationPrepareService.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
  }

  class SwitchingProvider<T>(
    val serviceCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ServiceCImpl`,
  ) : Provider<T> {
    /**
     * Returns the stored service. checkNotNullFromProvides throws NullPointerException if the
     * value is null.
     */
    override fun `get`(): T {
      // com.fenletix.android.splash_screen.Hilt_ApplicationPrepareService
      return Preconditions.checkNotNullFromProvides(serviceCImpl.service) as T
    }
  }
}
