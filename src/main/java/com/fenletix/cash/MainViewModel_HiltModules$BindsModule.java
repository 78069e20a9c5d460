/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.cash;

public abstract class MainViewModel_HiltModules$BindsModule {
   private MainViewModel_HiltModules$BindsModule() {
   }
}
