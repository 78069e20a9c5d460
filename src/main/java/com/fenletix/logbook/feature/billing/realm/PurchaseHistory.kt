/*
 * Realm model of one stored purchase, keyed by UUID.
 */
package com.fenletix.logbook.feature.billing.realm

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A stored purchase. BillingPlugin.prepare deletes all of them at most every five days.
 */
class PurchaseHistory : RealmObject {
    /**
     * A fresh random UUID for each new object, so ids need no central counter.
     */
    @PrimaryKey
    var id: RealmUUID = RealmUUID.random()
    var sku: String? = null
    var orderId: String? = null
    var time: Long = 0L
    var purchaseToken: String? = null
    var consumed: Boolean = false
    /**
     * Starts at RealmInstant.MIN, earlier than any real time.
     */
    var synchronizedAt: RealmInstant = RealmInstant.MIN
    /**
     * createdAt and updatedAt both take the moment the object is constructed.
     */
    var createdAt: RealmInstant = RealmInstant.now()
    var updatedAt: RealmInstant = RealmInstant.now()
    var deletedAt: RealmInstant? = null
}
