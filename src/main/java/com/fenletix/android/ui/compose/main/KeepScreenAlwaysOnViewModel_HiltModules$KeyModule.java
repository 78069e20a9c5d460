/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.ui.compose.main;

public final class KeepScreenAlwaysOnViewModel_HiltModules$KeyModule {
   private KeepScreenAlwaysOnViewModel_HiltModules$KeyModule() {
   }
}
