/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.cash;

public final class MainViewModel_HiltModules$KeyModule {
   private MainViewModel_HiltModules$KeyModule() {
   }
}
