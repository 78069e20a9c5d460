/*
 * Marks each feature as free or paid and provides the available features to composables; without a
 * provider that collection is empty.
 */
package com.fenletix.logbook.feature.billing

import androidx.compose.runtime.compositionLocalOf

/**
 * Features of the application. Paid features are available only with premium (or during a trial),
 * see getAvailableFeatures.
 */
enum class Feature(val paid: Boolean) {
    CASH_GROUPS(false),
    CONTACTS(false),
    /**
     * The only paid feature.
     */
    EXCHANGE_RATES(true),
}

/** The features available to the screens, provided by the main view (FeatureViewModel). */
val LocalAvailableFeatures = compositionLocalOf<Collection<Feature>> { emptyList() }
