/*
 * Stores the warned flag as true, so onHandlePurchases stops raising the multiple-subscription
 * warning until the subscription count falls to one or fewer.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.BillingPreferences.MultipleSubscriptionsWarned

/**
 * Dismiss the multiple-subscription warning.
 *
 * Records that the user has seen the warning so it is not shown again.
 */
internal suspend fun dismissMultipleSubscriptionWarning(model: PremiumSubscriptionViewModel) {
    MultipleSubscriptionsWarned.set(model.context, true)
}
