/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.ui.compose.theme;

public final class ThemeViewModel_HiltModules$KeyModule {
   private ThemeViewModel_HiltModules$KeyModule() {
   }
}
