package com.fenletix.logbook.feature.billing

import android.content.Context
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.rateLimit
import com.fenletix.android.ui.compose.navigation.NavigationGraph
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import com.fenletix.logbook.feature.billing.ui.PremiumSubscription
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionReference
import io.realm.kotlin.delete
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/** Main plugin class for handling in-app billing features, initializing preferences, and managing purchase history data. */
class BillingPlugin(
    private val context: Context,
    private val persistenceHelper: PersistenceHelper,
) : Plugin, PluginPrepare, RealmPlugin {
    init {
        // Each upstream emission is copied into preferences, so a later value overwrites an
        // earlier one.
        UpstreamServiceInfo.premiumAdditionalInfo.subscribe { PremiumPreferences.AdditionalInfo.set(context, it) }
        UpstreamServiceInfo.premiumForFree.subscribe { PremiumPreferences.IsForFree.set(context, it) }
        NavigationGraph.graph[PremiumSubscriptionReference::class] = {
            PremiumSubscription()
        }
    }

    /**
     * PurchaseHistory has to be in this schema for the delete in prepare to reach it.
     */
    override val schema: Set<@JvmSuppressWildcards KClass<out TypedRealmObject>> = setOf(PurchaseHistory::class)

    override suspend fun cleanup() {
        // Left empty
    }

    /** Purges the stored purchase history, at most once every five days. */
    override suspend fun prepare() {
        // 432_000_000 ms is 5 × 86_400_000 ms, five days. The purge runs only when rateLimit
        // returns false for this name and key.
        if (!context.rateLimit(BillingPlugin::class.simpleName, "delete", 432_000_000L)) {
            withContext(Dispatchers.IO) {
                // Removes every stored PurchaseHistory object in one write transaction, on the IO
                // dispatcher.
                persistenceHelper.realm.write { delete<PurchaseHistory>() }
            }
        }
    }

    /**
     * This state is shared by all instances. fromId returns the first product with that id, so a
     * duplicate id after it is never found.
     */
    companion object {
        /** Introductory text for the premium offering. */
        var introduction: String? = null

        /** A list of products available for in-app purchases. */
        var products: List<@JvmWildcard ProductInterface> = emptyList()

        /** Matches a product ID to a product object from a list. Returns the matched product or null if not found. */
        fun fromId(id: String): ProductInterface? = products.firstOrNull { it.id == id }

        /** The products of one type ("subs" or "inapp"), in products order. */
        fun byType(type: String): List<ProductInterface> = products.filter { it.type == type }

        /** Determines if the user is in a trial phase for premium services. Defaults to false. */
        var isTrial: Boolean = false
    }
}
