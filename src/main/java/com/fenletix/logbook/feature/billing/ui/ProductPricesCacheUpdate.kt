/*
 * Stores the given product-to-price map in the price cache held on the view model's companion,
 * which all instances share.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.ProductInterface

/**
 * Update the product prices cache.
 *
 * @param map The product price map
 */
internal suspend fun updateProductPricesCache(map: MutableMap<ProductInterface, String>) {
    PremiumSubscriptionViewModel.productPricesCache.set(map)
}
