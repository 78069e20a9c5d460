/*
 * Pairs billing product details with the registry product found by product id, and keeps the pair
 * even when no match exists, leaving the second element null.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.ProductDetails
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.ProductInterface

class ProductDetailsPairing : (ProductDetails) -> Pair<ProductDetails, ProductInterface?> {
	override fun invoke(details: ProductDetails): Pair<ProductDetails, ProductInterface?> {
		val pi = BillingPlugin.fromId(details.productId)
		return details to pi
	}
}
