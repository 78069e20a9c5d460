/*
 * Gives the service a Hilt component that is created lazily on first use. Field injection runs
 * before the rest of onCreate, so subclasses can use injected fields from their own onCreate
 * onward.
 */
package com.fenletix.android.splash_screen

import com.fenletix.android.services.EnhancedService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hosts the Hilt service component for ApplicationPrepareService and injects it once, in onCreate.
 */
abstract class Hilt_ApplicationPrepareService : EnhancedService(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ServiceComponentManager(this) }
    /**
     * Guards against a second injection if onCreate is called again on the same instance.
     */
    private var injected = false

    final override fun componentManager(): ServiceComponentManager = componentManager

    final override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        if (!injected) {
            injected = true
            (generatedComponent() as ApplicationPrepareService_GeneratedInjector)
                .injectApplicationPrepareService(this as ApplicationPrepareService)
        }
        super.onCreate()
    }
}
