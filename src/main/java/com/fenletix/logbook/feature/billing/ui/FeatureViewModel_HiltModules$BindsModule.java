/*
 * Abstract class whose private constructor blocks outside instantiation and subclassing.
 */
package com.fenletix.logbook.feature.billing.ui;

public abstract class FeatureViewModel_HiltModules$BindsModule {
  private FeatureViewModel_HiltModules$BindsModule() {
  }
}
