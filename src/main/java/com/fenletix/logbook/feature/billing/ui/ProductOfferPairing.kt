/*
 * Maps a (product, details) pair to (product, offer token), taking the token from the first
 * element of leastPricedOfferPhase's result. It returns null when the details have no subscription
 * offers or that chain yields no token.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.ProductDetails
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.leastPricedOfferPhase

class ProductOfferPairing : (Pair<ProductInterface, ProductDetails>) -> Pair<ProductInterface, String>? {
	override fun invoke(pair: Pair<ProductInterface, ProductDetails>): Pair<ProductInterface, String>? {
		val (productInterface, details) = pair
		val offer = details.subscriptionOfferDetails
			?.leastPricedOfferPhase()
			?.first
			?.offerToken
		if (offer != null) {
			return productInterface to offer
		}
		return null
	}
}
