/*
 * Exercises the billing layer with its own product list and hand-made Play objects: ProductDetails
 * and Purchase are built from JSON and fed straight into the view model and the purchases listener
 * in place of store answers. Each test starts with the test products registered, no trial and an
 * emptied preferences file, so flags such as Enabled or MultipleSubscriptionsWarned don't carry
 * over between tests. Results produced off the main thread are observed by polling with waitFor,
 * which idles the main looper between checks. The last test starts Realm itself and checks that
 * prepare() purges stored purchase history.
 */
package com.fenletix.logbook.feature.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.cash.assumeRealmLoads
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import com.fenletix.logbook.feature.billing.ui.FeatureViewModel
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel
import com.fenletix.logbook.feature.billing.ui.PurchasesQueryListener
import io.realm.kotlin.ext.query
import io.realm.kotlin.internal.RealmInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The billing jobs against the real billing library, which finds no Play Store here and so answers
 * unpaid. Products and purchases come only from the test's own calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Only the response code is set; this result is passed wherever a listener expects the store's
     * answer.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /**
     * Two subscriptions and one one-time product, so the tests can tell the two types apart.
     */
    private enum class TestProduct(override val id: String, override val type: String) : ProductInterface {
        PREMIUM_MONTHLY("premium_monthly", BillingClient.ProductType.SUBS),
        PREMIUM_YEARLY("premium_yearly", BillingClient.ProductType.SUBS),
        SUPPORT_5_EUR("support_5_eur", BillingClient.ProductType.INAPP);

        // All three share one title resource and have no extra texts, so only id and type differ.
        override val titleIdWithPrice: Int get() = R.string.from_someone
        override val additionalInfoId: Int? get() = null
        override val descriptionId: Int? get() = null
    }

    @Before
    fun setUp() {
        AppRegistry.DEBUG = true
        BillingPlugin.products = TestProduct.entries
        BillingPlugin.isTrial = false
        // commit() writes synchronously, so the cleared preferences are in place before the test
        // body reads them.
        context.sharedPreferences("preferences").edit().clear().commit()
    }

    /**
     * ProductDetails has no public constructor for JSON; reflection makes its declared String
     * constructor accessible and calls it.
     */
    private fun productDetails(json: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance(json)

    /**
     * The ids are embedded in orderId and purchaseToken, so premium_monthly gives the token
     * token-premium_monthly and purchases of different products never share a token; acknowledged
     * is true in every purchase built here.
     */
    private fun purchase(vararg productIds: String) = Purchase(
        """{"orderId":"GPA.${productIds.joinToString()}","packageName":"com.fenletix.cash",""" +
                """"productIds":[${productIds.joinToString(",") { "\"$it\"" }}],"purchaseTime":1700000000000,""" +
                """"purchaseState":0,"purchaseToken":"token-${productIds.joinToString()}","acknowledged":true}""",
        "signature"
    )

    /** Runs the main looper until [condition] holds, giving the IO dispatcher time to finish. */
    private fun waitFor(condition: () -> Boolean) {
        // At most 200 rounds with about 10 ms of sleep each, so roughly two seconds pass before
        // the final assertion.
        repeat(200) {
            // Runs whatever is queued on the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // One more check after the loop, so a condition met during the last sleep still passes.
        assertTrue("condition not reached", condition())
    }

    @Test
    fun unpaidByDefault() {
        val model = PremiumSubscriptionViewModel(context)
        // Settles anything the model's construction queued on the main looper before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(model.isSubscribed.value)
        assertFalse(PremiumPreferences.Enabled.get(context))
        // Passes false as the second argument; gatesPaidFeatures below shows how that argument and
        // the trial flag change the result.
        assertEquals(Feature.entries.filterNot { it.paid }, runBlocking { getAvailableFeatures(context, false) })
    }

    @Test
    fun premiumScreenListsProductsWithPrices() {
        val model = PremiumSubscriptionViewModel(context)
        val subscription = productDetails(
            """{"productId":"premium_monthly","type":"subs","title":"Premium","name":"Premium","description":"",""" +
                    """"subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"offer-token","offerTags":[],""" +
                    """"pricingPhases":[{"priceAmountMicros":2990000,"priceCurrencyCode":"EUR","formattedPrice":"€2.99",""" +
                    """"billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        )
        val donation = productDetails(
            """{"productId":"support_5_eur","type":"inapp","title":"Support","name":"Support","description":"",""" +
                    """"oneTimePurchaseOfferDetails":{"priceAmountMicros":5000000,"priceCurrencyCode":"EUR","formattedPrice":"€5.00"}}"""
        )
        // Handed in directly as if the store had returned these two products; PREMIUM_YEARLY gets
        // no details and so no price.
        runBlocking { model.onProductDetailsResponse(ok, listOf(subscription, donation)) }
        // The subscription's price joins formattedPrice and billingPeriod with a slash: €2.99 and
        // P1M give €2.99 / P1M.
        assertEquals("€2.99 / P1M", model.productPrices.value[TestProduct.PREMIUM_MONTHLY])
        // A one-time product shows only its formattedPrice, with no period.
        assertEquals("€5.00", model.productPrices.value[TestProduct.SUPPORT_5_EUR])
        // The offer token comes from the subscription's offer details; the donation has none.
        assertEquals("offer-token", model.offerTokens.value[TestProduct.PREMIUM_MONTHLY])
        // byType keeps the order of BillingPlugin.products and drops the INAPP entry.
        assertEquals(
            listOf(TestProduct.PREMIUM_MONTHLY, TestProduct.PREMIUM_YEARLY),
            BillingPlugin.byType(BillingClient.ProductType.SUBS)
        )
        assertTrue(TestProduct.PREMIUM_MONTHLY.isSubscription)
        assertFalse(TestProduct.SUPPORT_5_EUR.isSubscription)
    }

    @Test
    fun purchaseFlowWithoutStoreFailsAndGrantsNothing() {
        // The purchase call takes an activity, so a real one is built and brought up.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = PremiumSubscriptionViewModel(context)
        shadowOf(Looper.getMainLooper()).idle()
        // With no store to answer, purchase returns false.
        assertFalse(runBlocking { model.purchase(activity, TestProduct.PREMIUM_MONTHLY) })
        assertFalse(PremiumPreferences.Enabled.get(context))
    }

    @Test
    fun restoredSubscriptionEnablesPremiumAndPaidFeatures() {
        val model = PremiumSubscriptionViewModel(context)
        val features = FeatureViewModel(context)
        // The feature model fills its list asynchronously; the first non-empty value must hold
        // only unpaid features.
        waitFor { features.availableFeatures.value.isNotEmpty() }
        assertFalse(features.availableFeatures.value.any { it.paid })

        // The test's own call stands in for Play's answer to queryPurchasesAsync
        PurchasesQueryListener(model).onQueryPurchasesResponse(ok, mutableListOf(purchase("premium_monthly")))
        // Both the stored preference and the model's state are checked, so the grant shows up in
        // storage and in the state the screen reads.
        waitFor { PremiumPreferences.Enabled.get(context) && model.isSubscribed.value }
        // The same feature model, without being recreated, now lists every feature including the
        // paid ones.
        waitFor { features.availableFeatures.value == Feature.entries }

        // No owned subscription left: premium ends
        PurchasesQueryListener(model).onQueryPurchasesResponse(ok, mutableListOf())
        // An OK answer with an empty list turns both off again.
        waitFor { !PremiumPreferences.Enabled.get(context) && !model.isSubscribed.value }
    }

    @Test
    fun warnsOnceAboutSeveralSubscriptions() {
        val model = PremiumSubscriptionViewModel(context)
        PurchasesQueryListener(model)
            .onQueryPurchasesResponse(ok, mutableListOf(purchase("premium_monthly"), purchase("premium_yearly")))
        // Two subscription purchases raise the multiple-subscriptions flag; the warned flag starts
        // false because setUp cleared preferences.
        waitFor { model.hasMultipleSubscriptions.value }
        assertFalse(model.wasMultipleSubscriptionsWarned.value)

        model.dismissMultipleSubscriptionWarning()
        waitFor { model.wasMultipleSubscriptionsWarned.value }
        // The dismissal is stored in BillingPreferences, which is where the next model reads it.
        assertTrue(BillingPreferences.MultipleSubscriptionsWarned.get(context))

        // The next start with the same subscriptions does not show the warning again
        val next = PremiumSubscriptionViewModel(context)
        PurchasesQueryListener(next)
            .onQueryPurchasesResponse(ok, mutableListOf(purchase("premium_monthly"), purchase("premium_yearly")))
        // A fresh model reads the warned flag back from preferences and still counts as
        // subscribed.
        waitFor { next.wasMultipleSubscriptionsWarned.value && next.isSubscribed.value }
        // The warning shows only while several subscriptions exist and no dismissal is stored;
        // this asserts that combination is false.
        assertFalse(next.hasMultipleSubscriptions.value && !next.wasMultipleSubscriptionsWarned.value)

        // Down to one subscription, the flag is cleared so a later duplicate warns again
        PurchasesQueryListener(next).onQueryPurchasesResponse(ok, mutableListOf(purchase("premium_monthly")))
        // With one purchase left, both the stored flag and the model's flag drop back to false.
        waitFor { !BillingPreferences.MultipleSubscriptionsWarned.get(context) && !next.hasMultipleSubscriptions.value }
    }

    @Test
    fun gatesPaidFeatures() = runBlocking {
        assertEquals(Feature.entries.filterNot { it.paid }, getAvailableFeatures(context, false))
        // Trial with false gives every feature; trial with true gives only the unpaid ones, so
        // true cancels the trial.
        BillingPlugin.isTrial = true
        assertEquals(Feature.entries, getAvailableFeatures(context, false))
        assertEquals(Feature.entries.filterNot { it.paid }, getAvailableFeatures(context, true))
        BillingPlugin.isTrial = false
        // IsForFree gives every feature even when the second argument is true.
        PremiumPreferences.IsForFree.set(context, true)
        assertEquals(Feature.entries, getAvailableFeatures(context, true))
    }

    @Test
    fun purchaseHistoryIsStoredAndPurgedByPrepare() {
        // What androidx.startup does for Realm when the app starts
        assumeRealmLoads()
        RealmInitializer().create(context)
        PersistenceHelper.internalVersion = 1L
        val helper = PersistenceHelper(context)
        // Registered before anything is written; prepare() later acts on this same helper's realm.
        val plugin = BillingPlugin(context, helper)
        plugin.register()
        // writeBlocking commits before returning, so the query below sees the record.
        helper.realm.writeBlocking {
            copyToRealm(PurchaseHistory().apply {
                sku = "support_5_eur"
                orderId = "GPA.1"
                time = 1700000000000L
                purchaseToken = "token"
                consumed = true
            })
        }
        // single() also proves exactly one record was stored.
        val stored = helper.realm.query<PurchaseHistory>().find().single()
        assertEquals("support_5_eur", stored.sku)
        assertEquals("GPA.1", stored.orderId)
        assertEquals(1700000000000L, stored.time)
        assertTrue(stored.consumed)

        // prepare() suspends, so it runs under runBlocking; afterwards no PurchaseHistory record
        // is left, including this consumed one.
        runBlocking { plugin.prepare() }
        assertEquals(0L, helper.realm.query<PurchaseHistory>().count().find())
    }
}
