/*
 * Reports a details-product pair whose registry product is null as a RuntimeException naming the
 * product id; pairs that have a product are ignored. Debug builds log the message and stack trace
 * at error level, and all other builds record the exception in Crashlytics.
 */
package com.fenletix.logbook.feature.billing.ui

import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel.Companion.LOG_TAG

class ProductNotFoundReporter : (Pair<ProductDetails, ProductInterface?>) -> Unit {
	override fun invoke(pair: Pair<ProductDetails, ProductInterface?>) {
		val (details, pi) = pair
		if (pi == null) {
			// Thrown and caught so that the report carries a stack trace
			try {
				throw RuntimeException("Product ${details.productId} not found in product registry!")
			} catch (e: RuntimeException) {
				if (AppRegistry.DEBUG) {
					// Uses the localized message, then the message, then the class name, whichever
					// is first non-null.
					val text = "${e.localizedMessage ?: e.message ?: e.javaClass.simpleName}\n${Log.getStackTraceString(e)}"
					Log.println(Log.ERROR, LOG_TAG, text)
				} else {
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			}
		}
	}
}
