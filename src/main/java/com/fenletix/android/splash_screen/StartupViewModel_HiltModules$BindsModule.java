/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.splash_screen;

public abstract class StartupViewModel_HiltModules$BindsModule {
   private StartupViewModel_HiltModules$BindsModule() {
   }
}
