/*
 * Formats a purchase as one line: its package name and its product ids joined by commas.
 */
package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.Purchase

class PurchaseSummary : (Purchase) -> String {
	override fun invoke(purchase: Purchase): String {
		return "name=${purchase.packageName}, products=${purchase.products.joinToString(",")}"
	}
}
