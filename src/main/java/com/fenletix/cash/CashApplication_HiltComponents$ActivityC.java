package com.fenletix.cash;

import com.fenletix.android.injection.ActivityInjector;
import com.fenletix.android.splash_screen.StartupActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager$FragmentComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager$ViewComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity component. Two different ActivityInjector types are implemented, and the persistence
 * package one is written fully qualified because the simple name is already imported from
 * com.fenletix.android.injection.
 */
public abstract class CashApplication_HiltComponents$ActivityC implements StartupActivity_GeneratedInjector, MainActivity_GeneratedInjector, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ViewComponentManager$ViewComponentBuilderEntryPoint, FragmentComponentManager$FragmentComponentBuilderEntryPoint, ActivityInjector, com.fenletix.android.persistence.injection.ActivityInjector, DefaultViewModelFactories$ActivityEntryPoint, GeneratedComponent {
}
