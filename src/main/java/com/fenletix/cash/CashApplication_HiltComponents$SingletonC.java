package com.fenletix.cash;

import com.fenletix.android.injection.ApplicationInjector;
import com.fenletix.android.splash_screen.HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix$FragmentGetContextFixEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component. Hilt_CashApplication.onCreate casts generatedComponent() to
 * CashApplication_GeneratedInjector, so dropping that interface makes the cast throw. The
 * persistence ApplicationInjector is fully qualified to avoid the name clash.
 */
public abstract class CashApplication_HiltComponents$SingletonC implements CashApplication_GeneratedInjector, HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint, FragmentGetContextFix$FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, ApplicationInjector, com.fenletix.android.persistence.injection.ApplicationInjector, SingletonComponent, GeneratedComponent {
}
