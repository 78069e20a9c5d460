/*
 * Maps a (product, details) pair to (product, formatted price), keeping the pair even when the
 * price is null.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.mostPricedOffer

class ProductPriceLookup : (Pair<ProductInterface, ProductDetails>) -> Pair<ProductInterface, String?> {
	override fun invoke(pair: Pair<ProductInterface, ProductDetails>): Pair<ProductInterface, String?> {
		val (productInterface, details) = pair
		val price = when (details.productType) {
			// For subscriptions, the price comes from the second element of mostPricedOffer's
			// result.
			BillingClient.ProductType.SUBS -> details.subscriptionOfferDetails
				?.mostPricedOffer()
				?.second
				?.formattedPrice

			// One-time products use their single purchase offer's price; every other product type
			// gives null.
			BillingClient.ProductType.INAPP -> details.oneTimePurchaseOfferDetails?.formattedPrice

			else -> null
		}
		return productInterface to price
	}
}
