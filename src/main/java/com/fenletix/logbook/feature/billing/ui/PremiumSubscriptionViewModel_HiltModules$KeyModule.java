/*
 * Final class whose only member is a private no-argument constructor.
 */
package com.fenletix.logbook.feature.billing.ui;

public final class PremiumSubscriptionViewModel_HiltModules$KeyModule {
  private PremiumSubscriptionViewModel_HiltModules$KeyModule() {
  }
}
