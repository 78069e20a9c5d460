package com.fenletix.logbook.feature.billing.ui

class OfferTokensCacheUpdate {
	fun update(map: Map<String, String>) {
		// Replaces the whole shared cache with the given map rather than merging into it.
		PremiumSubscriptionViewModel.offerTokensCache.set(map)
	}
}
