/*
 * Renders the premium screen composable straight into a bare ComponentActivity with fixed prices
 * and offer tokens, then checks which product buttons are enabled and what a click hands to
 * onPurchase. setUp registers two test products and clears the introduction before any screen is
 * built. setScreen first creates the ThemeViewModel in a hand-made ViewModelStore and then
 * provides that store as the composition's view model owner, so the screen finds the model already
 * there.
 */
package com.fenletix.logbook.feature.billing

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertAll
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.fenletix.android.ui.compose.theme.ThemeViewModel
import com.fenletix.logbook.feature.billing.ui.PremiumSubscription
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The premium screen lists the products billing returned, with their prices, and a click starts
 * the purchase of that product.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumSubscriptionScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One subscription and one one-time product sharing a title resource, so their button texts
     * differ only by the price filled in.
     */
    private enum class TestProduct(override val id: String, override val type: String) : ProductInterface {
        PREMIUM_MONTHLY("premium_monthly", BillingClient.ProductType.SUBS),
        SUPPORT_5_EUR("support_5_eur", BillingClient.ProductType.INAPP);

        // The assertions below expect this text to read From followed by the price, e.g. €5.00
        // gives From €5.00.
        override val titleIdWithPrice: Int get() = R.string.from_someone
        override val additionalInfoId: Int? get() = null
        override val descriptionId: Int? get() = null
    }

    @Before
    fun setUp() {
        BillingPlugin.products = TestProduct.entries
        // BillingPlugin holds both as shared state, so they are set before each test whatever ran
        // earlier in the process.
        BillingPlugin.introduction = null
    }

    /**
     * The premium badge reads the theme through hiltViewModel(), which needs a Hilt activity. Here
     * the screen gets a store that already holds the theme model, so no Hilt component is needed.
     */
    private fun ComponentActivity.setScreen(content: @Composable () -> Unit) {
        // A new store on every call, so each test's screen gets its own ThemeViewModel.
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        // The get call builds the model through the factory and keeps it in the store; the
        // returned instance is dropped because only the stored one matters.
        ViewModelProvider(owner.viewModelStore, viewModelFactory { initializer { ThemeViewModel(applicationContext) } })[ThemeViewModel::class.java]
        // View model lookups inside content resolve against this owner instead of the activity.
        setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = content) }
    }

    @Test
    fun listsProductsWithPricesAndStartsPurchase() {
        // Collects every product passed to onPurchase, in click order.
        val purchased = mutableListOf<ProductInterface>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setScreen {
            PremiumSubscription(
                icon = R.drawable.ic_launcher_simple,
                appName = "Cash",
                isSubscribed = false,
                donations = 0,
                offerTokens = mapOf(TestProduct.PREMIUM_MONTHLY to "offer-token"),
                productPrices = mapOf(TestProduct.PREMIUM_MONTHLY to "€2.99 / P1M", TestProduct.SUPPORT_5_EUR to "€5.00"),
                additionalInfo = null,
                onPurchase = { purchased += it },
                onManageSubscription = {}
            )
        }
        // The monthly subscription has both a price and an offer token, so its button is enabled.
        compose.onNodeWithText("From €2.99 / P1M").assertIsEnabled()
        // The donation has a price but no offer token and is still enabled, so a one-time product
        // needs only a price.
        compose.onNodeWithText("From €5.00").assertIsEnabled().performClick()
        // Exactly one callback, carrying the product that was clicked.
        assertEquals(listOf<ProductInterface>(TestProduct.SUPPORT_5_EUR), purchased)
    }

    @Test
    fun withoutPriceFromBillingTheButtonStaysDisabled() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setScreen {
            PremiumSubscription(
                icon = R.drawable.ic_launcher_simple,
                appName = "Cash",
                isSubscribed = false,
                donations = 0,
                offerTokens = emptyMap(),
                productPrices = emptyMap(),
                additionalInfo = null,
                onPurchase = {},
                onManageSubscription = {}
            )
        }
        // With no prices both buttons fall back to From ... and stay disabled; the count of 2
        // shows neither product was dropped from the list.
        compose.onAllNodesWithText("From ...").assertCountEquals(2).assertAll(isNotEnabled())
    }
}
