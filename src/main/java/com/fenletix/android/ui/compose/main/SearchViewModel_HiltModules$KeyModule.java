/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.ui.compose.main;

public final class SearchViewModel_HiltModules$KeyModule {
   private SearchViewModel_HiltModules$KeyModule() {
   }
}
