/*
 * Abstract class with a private constructor, so nothing outside it can extend it.
 */
package com.fenletix.logbook.feature.ratings;

public abstract class RateDialogViewModel_HiltModules$BindsModule {
  private RateDialogViewModel_HiltModules$BindsModule() {
  }
}
