/*
 * Final class that cannot be instantiated outside itself because of its private constructor.
 */
package com.fenletix.logbook.feature.billing.ui;

public final class FeatureViewModel_HiltModules$KeyModule {
  private FeatureViewModel_HiltModules$KeyModule() {
  }
}
