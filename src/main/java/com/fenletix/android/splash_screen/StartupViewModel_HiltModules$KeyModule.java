/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.splash_screen;

public final class StartupViewModel_HiltModules$KeyModule {
   private StartupViewModel_HiltModules$KeyModule() {
   }
}
