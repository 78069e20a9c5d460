/*
 * Holds only initMarker, a zero compile-time constant inlined wherever it is read.
 */
package com.fenletix.android.ui.compose.theme;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
   public static final int initMarker = 0;
}
