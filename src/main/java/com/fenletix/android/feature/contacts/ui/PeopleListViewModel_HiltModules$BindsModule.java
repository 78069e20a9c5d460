/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.feature.contacts.ui;

public abstract class PeopleListViewModel_HiltModules$BindsModule {
   private PeopleListViewModel_HiltModules$BindsModule() {
   }
}
