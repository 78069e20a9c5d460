/*
 * Looks up the registry product by the details' product id. It returns (product, details), or null
 * for an unknown id, so the order is reversed from ProductDetailsPairing.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.ProductDetails
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.ProductInterface

class ProductInterfaceForDetails : (ProductDetails) -> Pair<ProductInterface, ProductDetails>? {
	override fun invoke(details: ProductDetails): Pair<ProductInterface, ProductDetails>? {
		return BillingPlugin.fromId(details.productId)?.let { pi -> pi to details }
	}
}
