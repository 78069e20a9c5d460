/*
 * Derives subscription state from a purchase list. It counts purchased subscription products and
 * publishes whether any exist. It keeps the stored premium flag in step and decides whether to
 * raise the multiple-subscription warning.
 */
package com.fenletix.logbook.feature.billing.ui

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.BillingPreferences.MultipleSubscriptionsWarned
import com.fenletix.logbook.feature.billing.PremiumPreferences

/**
 * Handle a list of purchases.
*/
internal suspend fun onHandlePurchases(model: PremiumSubscriptionViewModel, purchases: List<Purchase>) {
    if (AppRegistry.DEBUG) Log.i(PremiumSubscriptionViewModel.LOG_TAG, "onHandlePurchases: purchases=${purchases.joinToString(", ") { it.originalJson }}")
    // Only PURCHASED entries count. Each product ID counts once if BillingPlugin.fromId resolves
    // it to a SUBS type, so one purchase holding two subscription products yields 2.
    val subscriptionCount = purchases
        .asSequence()
        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        .flatMap { it.products.asSequence() }
        .mapNotNull { BillingPlugin.fromId(it) }
        .count { it.type == BillingClient.ProductType.SUBS }
    if (AppRegistry.DEBUG) Log.i(
        PremiumSubscriptionViewModel.LOG_TAG,
        "onHandlePurchases: subscriptionCount=$subscriptionCount isPremium=${PremiumPreferences.Enabled.get(model.context)}"
    )
    val isSubscribed = subscriptionCount > 0
    model._isSubscribed.value = isSubscribed
    if (isSubscribed != PremiumPreferences.Enabled.get(model.context)) {
        PremiumPreferences.Enabled.set(model.context, isSubscribed)
    }
    // With two or more subscriptions and the warning already dismissed, neither branch runs, so
    // the warning state keeps its previous value.
    if (subscriptionCount > 1 && !MultipleSubscriptionsWarned.get(model.context)) {
        model._hasMultipleSubscriptions.value = true
    } else if (subscriptionCount <= 1) {
        // Clearing the flag lets the warning appear again if extra subscriptions return later.
        MultipleSubscriptionsWarned.reset(model.context)
        model._hasMultipleSubscriptions.value = false
    }
}
