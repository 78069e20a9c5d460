/*
 * Final class that blocks outside construction through a private constructor.
 */
package com.fenletix.logbook.feature.ratings;

public final class RateDialogViewModel_HiltModules$KeyModule {
  private RateDialogViewModel_HiltModules$KeyModule() {
  }
}
