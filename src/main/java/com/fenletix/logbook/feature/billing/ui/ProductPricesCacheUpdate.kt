package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.BillingPlugin

/**
 * Update the product prices cache.
 *
 * @param map The product price map
 */
internal suspend fun updateProductPricesCache(map: MutableMap<BillingPlugin, String?>) {
    PremiumSubscriptionViewModel.productPricesCache.set(map)
}
