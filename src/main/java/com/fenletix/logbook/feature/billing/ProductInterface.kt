package com.fenletix.logbook.feature.billing

/**
 * Only titleIdWithPrice is guaranteed; every other member may be null.
 */
interface ProductInterface {
    val id: String?
    val type: String?
    val titleIdWithPrice: Int
    val additionalInfoId: Int?
    val descriptionId: Int?
}

/** True for subscription products ("subs"), false for one-time products. */
val ProductInterface.isSubscription: Boolean
    get() = type == "subs"
