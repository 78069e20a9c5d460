/*
 * Final class with no members; its private constructor stops any outside instantiation.
 */
package com.fenletix.android.feature.contacts.ui;

public final class PeopleListViewModel_HiltModules$KeyModule {
   private PeopleListViewModel_HiltModules$KeyModule() {
   }
}
