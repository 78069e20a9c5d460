/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.feature.contacts.ui;

public final class PersonFormViewModel_HiltModules$KeyModule {
   private PersonFormViewModel_HiltModules$KeyModule() {
   }
}
