/*
 * Abstract class with a private constructor, so it has no instances or outside subclasses.
 */
package com.fenletix.logbook.feature.billing.ui;

public abstract class PremiumSubscriptionViewModel_HiltModules$BindsModule {
  private PremiumSubscriptionViewModel_HiltModules$BindsModule() {
  }
}
