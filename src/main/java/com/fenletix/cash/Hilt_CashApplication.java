/*
 * Application base that builds its Dagger singleton component on demand through an
 * ApplicationComponentManager, injects itself once in onCreate, then defers to BaseApplication's
 * onCreate. The supplier hands this application to an ApplicationContextModule, so the component
 * is tied to this instance.
 */
package com.fenletix.cash;

import com.fenletix.android.splash_screen.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CashApplication extends BaseApplication implements GeneratedComponentManagerHolder {
   public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      public Object get() {
         return DaggerCashApplication_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(Hilt_CashApplication.this)).build();
      }
   });
   public boolean injected = false;

   public final GeneratedComponentManager componentManager() {
      return this.componentManager;
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public final void onCreate() {
      // The injected flag keeps injection to at most once per instance, even if onCreate runs
      // again; injection precedes super.onCreate.
      if (!this.injected) {
         this.injected = true;
         ((CashApplication_GeneratedInjector)this.generatedComponent()).injectCashApplication((CashApplication)this);
      }

      super.onCreate();
   }
}
