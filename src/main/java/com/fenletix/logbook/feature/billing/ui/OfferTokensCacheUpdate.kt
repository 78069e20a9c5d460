/*
 * Passes the given product-to-offer-token map to the view model's shared offerTokensCache through
 * set.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.ProductInterface

class OfferTokensCacheUpdate {
	fun update(map: Map<ProductInterface, String>) {
		PremiumSubscriptionViewModel.offerTokensCache.set(map)
	}
}
