/*
 * Declares one abstract component class per Hilt scope: singleton, activity-retained, activity,
 * service and view model. The classes add no members; they only gather the interfaces each
 * component must satisfy, and concrete subclasses such as the SingletonCImpl built by
 * DaggerCashApplication_HiltComponents_SingletonC.Builder supply the methods. The scopes chain:
 * the singleton component carries the entry points for building activity-retained and service
 * components, and the activity-retained one carries the entry point for building activity
 * components. An interface missing from a class here can't be reached by casting that component to
 * it.
 */
package com.fenletix.cash;

import com.fenletix.android.injection.ActivityInjector;
import com.fenletix.android.injection.ApplicationInjector;
import com.fenletix.android.injection.ServiceInjector;
import com.fenletix.android.splash_screen.ApplicationPrepareService_GeneratedInjector;
import com.fenletix.android.splash_screen.HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint;
import com.fenletix.android.splash_screen.StartupActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Serves only as a container for the nested component classes and holds no state; other code names
 * them through it, as CashApplication_HiltComponents.SingletonC and so on, the way
 * DaggerCashApplication_HiltComponents_SingletonC.Builder.build does.
 */
public final class CashApplication_HiltComponents {
   /**
    * The private constructor keeps the container from being instantiated, since only its nested
    * classes are used.
    */
   private CashApplication_HiltComponents() {
   }

   /**
    * Application-wide component. Hilt_CashApplication.onCreate casts generatedComponent() to
    * CashApplication_GeneratedInjector, so dropping that interface makes the cast throw. The
    * persistence ApplicationInjector is fully qualified to avoid the name clash.
    */
   public abstract static class SingletonC implements CashApplication_GeneratedInjector, HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, ApplicationInjector, com.fenletix.android.persistence.injection.ApplicationInjector, SingletonComponent, GeneratedComponent {
   }

   /**
    * Activity-retained component, implementing the entry points for its lifecycle and for building
    * activity components.
    */
   public abstract static class ActivityRetainedC implements ActivityRetainedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
   }

   /**
    * Activity component. Two different ActivityInjector types are implemented, and the persistence
    * package one is written fully qualified because the simple name is already imported from
    * com.fenletix.android.injection.
    */
   public abstract static class ActivityC implements ActivityComponent, StartupActivity_GeneratedInjector, MainActivity_GeneratedInjector, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ActivityInjector, com.fenletix.android.persistence.injection.ActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent {
   }

   /**
    * Service component, implementing the ApplicationPrepareService injector and ServiceInjector.
    */
   public abstract static class ServiceC implements ServiceComponent, ApplicationPrepareService_GeneratedInjector, ServiceInjector, GeneratedComponent {
   }

   /**
    * ViewModel component, exposing the factories entry point HiltViewModelFactory reads.
    */
   public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
   }
}
