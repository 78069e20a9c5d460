/*
 * Builds a fresh BillingClient on each call from the view model's context and purchase listener,
 * with pending purchases enabled.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.BillingClient

class BillingClientFactory(
	private val model: PremiumSubscriptionViewModel
) : () -> BillingClient {

	override fun invoke(): BillingClient = BillingClient.newBuilder(model.context)
		.setListener(model.purchaseUpdateListener)
		.enablePendingPurchases()
		.build()
}
