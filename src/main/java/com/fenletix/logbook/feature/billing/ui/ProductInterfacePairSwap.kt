/*
 * Reorders a (details, product?) pair into (product, details) and yields null when the product is
 * missing, turning ProductDetailsPairing output into the ProductInterfaceLookup shape.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.ProductDetails
import com.fenletix.logbook.feature.billing.ProductInterface

class ProductInterfacePairSwap : (Pair<ProductDetails, ProductInterface?>) -> Pair<ProductInterface, ProductDetails>?  {
	override fun invoke(pair: Pair<ProductDetails, ProductInterface?>): Pair<ProductInterface, ProductDetails>? {
		val (details, productInterface) = pair
		return productInterface?.let { it to details }
	}
}
