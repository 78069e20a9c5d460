/*
 * Narrows a (product, string?) pair to (product, string) and returns null when the string is null.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.ProductInterface

class ProductTokenPairing : (Pair<ProductInterface, String?>) -> Pair<ProductInterface, String>? {
	override fun invoke(pair: Pair<ProductInterface, String?>): Pair<ProductInterface, String>? {
		val (productInterface, price) = pair
		return price?.let { productInterface to it }
	}
}
