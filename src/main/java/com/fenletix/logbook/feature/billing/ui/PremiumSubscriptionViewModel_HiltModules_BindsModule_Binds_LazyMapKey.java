/*
 * Final class with no members and only the default constructor.
 */
package com.fenletix.logbook.feature.billing.ui;

public final class PremiumSubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
}
