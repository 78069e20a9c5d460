/*
 * Copies the persisted warned flag into the view model's state. dismissMultipleSubscriptionWarning
 * writes that flag but does not refresh this state itself.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.BillingPreferences.MultipleSubscriptionsWarned

/**
 * Update the "was multiple subscriptions warned" state.
 *
 * Reads the persisted preference value and pushes it to the `wasMultipleSubscriptionsWarned` StateFlow.
 */
internal suspend fun updateWasMultipleSubscriptionsWarned(model: PremiumSubscriptionViewModel) {
    model._wasMultipleSubscriptionsWarned.value = MultipleSubscriptionsWarned.get(model.context)
}
