package com.fenletix.logbook.feature.billing.ui

import com.android.billingclient.api.BillingResult

/**
 * Stateless, so a single object serves every acknowledgement callback.
 */
object PurchaseAcknowledgeResponse : (BillingResult) -> Unit {
	override fun invoke(result: BillingResult) {
		// The acknowledgement result is not used
	}
}
