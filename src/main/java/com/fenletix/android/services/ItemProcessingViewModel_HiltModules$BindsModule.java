/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.services;

public abstract class ItemProcessingViewModel_HiltModules$BindsModule {
   private ItemProcessingViewModel_HiltModules$BindsModule() {
   }
}
