/*
 * Maps each product the app sells to its store id and billing product type, with fixed display
 * resources.
 */
package com.fenletix.cash

import com.android.billingclient.api.BillingClient
import com.fenletix.logbook.feature.billing.ProductInterface

/** The app's products in Play billing: the premium subscription and a donation. */
enum class CashProduct(override val id: String, override val type: String) : ProductInterface {
    PREMIUM("premium", BillingClient.ProductType.SUBS),
    DONATION("donation", BillingClient.ProductType.INAPP);

    /**
     * Both products show the same title resource, and neither has extra info or a description.
     */
    override val titleIdWithPrice: Int get() = R.string.from_someone
    override val additionalInfoId: Int? get() = null
    override val descriptionId: Int? get() = null
}
