/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.ui.compose.main;

public abstract class SearchViewModel_HiltModules$BindsModule {
   private SearchViewModel_HiltModules$BindsModule() {
   }
}
