/*
 * Abstract class with no members; its private constructor stops instantiation and outside
 * subclassing.
 */
package com.fenletix.android.feature.contacts.ui;

public abstract class PersonFormViewModel_HiltModules$BindsModule {
   private PersonFormViewModel_HiltModules$BindsModule() {
   }
}
