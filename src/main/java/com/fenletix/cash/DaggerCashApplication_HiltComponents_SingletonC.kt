/*
 * Supplies the builder that turns an ApplicationContextModule into the singleton component, and an
 * extension that reads the application context back out of such a module.
 */
package com.fenletix.cash

import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/**
 * Entry to the application component: Hilt_CashApplication builds it once per process.
 */
class DaggerCashApplication_HiltComponents_SingletonC private constructor() {
  class Builder {
    private var applicationContextModule: ApplicationContextModule? = null

    /**
     * apply returns the builder itself, so calls can be chained.
     */
    fun applicationContextModule(module: ApplicationContextModule) = apply { applicationContextModule = module }

    /**
     * The module is required: build throws NullPointerException if applicationContextModule was
     * never called.
     */
    fun build(): CashApplication_HiltComponents.SingletonC =
        `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`(applicationContextModule!!)
  }

  companion object {
    /**
     * JvmStatic lets Java code call builder() on the class itself rather than through Companion.
     */
    @JvmStatic
    fun builder() = Builder()
  }
}

/** The module keeps its context private; Hilt's generated factory hands it out. */
val ApplicationContextModule.applicationContext: Context
  get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
