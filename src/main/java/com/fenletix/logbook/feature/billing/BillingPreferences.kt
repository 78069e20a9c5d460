/*
 * Names the stored billing settings, each object pairing a preference key with its default.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/**
 * Only a namespace for the preference objects; it holds no state.
 */
object BillingPreferences {
    /** Set once the user confirmed the warning about several active subscriptions. */
    object MultipleSubscriptionsWarned : BooleanPreferences("multipleSubscriptionsWarned", false)

    /** Product id of the last handled subscription purchase. */
    object SubscriptionId : Preferences<String>("subscriptionId", "")

    /** Purchase token of the last handled subscription purchase. */
    object SubscriptionToken : Preferences<String>("subscriptionToken", "")
}
