/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.ui.compose.main;

public abstract class TitleViewModel_HiltModules$BindsModule {
   private TitleViewModel_HiltModules$BindsModule() {
   }
}
