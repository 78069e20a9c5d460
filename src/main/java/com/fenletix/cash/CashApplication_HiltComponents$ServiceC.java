package com.fenletix.cash;

import com.fenletix.android.injection.ServiceInjector;
import com.fenletix.android.splash_screen.ApplicationPrepareService_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Service component, implementing the ApplicationPrepareService injector and ServiceInjector.
 */
public abstract class CashApplication_HiltComponents$ServiceC implements ApplicationPrepareService_GeneratedInjector, ServiceInjector, GeneratedComponent {
}
