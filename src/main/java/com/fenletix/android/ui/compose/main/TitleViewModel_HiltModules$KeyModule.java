/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.ui.compose.main;

public final class TitleViewModel_HiltModules$KeyModule {
   private TitleViewModel_HiltModules$KeyModule() {
   }
}
