/*
 * Handles the result of a purchases query. Debug builds log the response code and message, and an
 * OK result passes the purchases to the view model's onHandlePurchases, not handlePurchases, in a
 * coroutine on the view model scope.
 */
package com.fenletix.logbook.feature.billing.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel.Companion.LOG_TAG
import kotlinx.coroutines.launch

class PurchasesQueryListener(private val model: PremiumSubscriptionViewModel) {

	fun onQueryPurchasesResponse(
		result: BillingResult,
		purchases: MutableList<Purchase>
	) {
		if (AppRegistry.DEBUG) Log.i(LOG_TAG, "queryPurchasesAsync: result=${result.responseCode}, message=${result.debugMessage}")
		// Non-OK results are dropped and leave no log outside debug builds.
		if (result.responseCode == BillingResponseCode.OK) {
			model.viewModelScope.launch { model.onHandlePurchases(purchases) }
		}
	}
}
