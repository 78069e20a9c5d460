/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.ui.compose.theme;

public abstract class ThemeViewModel_HiltModules$BindsModule {
   private ThemeViewModel_HiltModules$BindsModule() {
   }
}
