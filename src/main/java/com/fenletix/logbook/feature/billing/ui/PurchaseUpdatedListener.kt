/*
 * Logs every purchase update's response code and debug message. Only when the result is OK and the
 * list is non-null does it pass the purchases to the view model's handlePurchases, in a coroutine
 * on the view model scope.
 */
package com.fenletix.logbook.feature.billing.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel.Companion.LOG_TAG
import kotlinx.coroutines.launch

class PurchaseUpdatedListener(private val model: PremiumSubscriptionViewModel) : PurchasesUpdatedListener {
	override fun onPurchasesUpdated(
		result: BillingResult,
		purchases: MutableList<Purchase>?
	) {
		Log.i(LOG_TAG, "[purchaseUpdateListener] result=${result.responseCode}, message=${result.debugMessage}")
		// Error codes such as a user cancellation, and OK results with a null list, are logged but
		// otherwise dropped.
		if (result.responseCode == BillingResponseCode.OK && purchases != null) {
			model.viewModelScope.launch { model.handlePurchases(purchases) }
		}
	}
}
