/*
 * After billing setup, this asks the view model to reload products. Only while the client is
 * connected, it queries owned subscriptions and passes the result to a purchases-query listener.
 * It then always refreshes purchase history.
 */
package com.fenletix.logbook.feature.billing.ui

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.fenletix.android.support.AppRegistry

/**
 * Refresh after billing setup.
 *
 * Queries available products and existing purchases, then refreshes the purchase history.
 */
internal suspend fun refreshPurchasesAfterSetup(model: PremiumSubscriptionViewModel) {
    model.queryAvailableProducts()
    if (AppRegistry.DEBUG) Log.i(PremiumSubscriptionViewModel.LOG_TAG, "refreshPurchases: connected=${model.connected}, client=${model.billingClient}")
    if (model.connected) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        // The query is asynchronous, so its callback may run after refreshPurchaseHistory below
        // has started. The two results therefore arrive in no fixed order.
        model.billingClient.queryPurchasesAsync(
            params
                .build()
        ) { billingResult, purchases ->
            if (AppRegistry.DEBUG) Log.i(
                PremiumSubscriptionViewModel.LOG_TAG,
                "refreshPurchases: code=${billingResult.responseCode}, detail=${billingResult.debugMessage}, params=${model.queryPurchasesParams}"
            )
            PurchasesQueryListener(model).onQueryPurchasesResponse(billingResult, purchases)
        }
    }
    model.refreshPurchaseHistory()
}
