/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.ui.compose.main;

public final class MenuViewModel_HiltModules$KeyModule {
   private MenuViewModel_HiltModules$KeyModule() {
   }
}
