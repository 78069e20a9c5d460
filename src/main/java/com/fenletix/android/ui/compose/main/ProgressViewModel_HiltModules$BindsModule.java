/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.ui.compose.main;

public abstract class ProgressViewModel_HiltModules$BindsModule {
   private ProgressViewModel_HiltModules$BindsModule() {
   }
}
