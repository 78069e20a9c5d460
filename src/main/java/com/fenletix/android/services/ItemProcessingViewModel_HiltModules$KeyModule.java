/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.services;

public final class ItemProcessingViewModel_HiltModules$KeyModule {
   private ItemProcessingViewModel_HiltModules$KeyModule() {
   }
}
