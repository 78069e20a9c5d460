/*
 * Keeps only subscription product details; one-time and any other product types give false.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

class SubscriptionDetailFilter : (ProductDetails) -> Boolean {
	override fun invoke(details: ProductDetails): Boolean {
		return details.productType == BillingClient.ProductType.SUBS
	}
}
