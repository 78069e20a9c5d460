/*
 * Holds only initMarker, a zero compile-time constant inlined wherever it is read.
 */
package com.fenletix.android.ui.compose.main;

public final class TitleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
   public static final int initMarker = 0;
}
