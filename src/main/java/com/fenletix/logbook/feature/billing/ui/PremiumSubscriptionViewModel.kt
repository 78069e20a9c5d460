/*
 * Connects to Google Play Billing, loads product details, offer tokens and formatted prices,
 * launches purchase flows, acknowledges subscriptions, consumes in-app purchases and turns owned
 * purchases into premium, multiple-subscription and donation state for the UI. The init block
 * builds the client and starts the connection. Purchase updates go through purchaseUpdateListener
 * to handlePurchases, which handles each purchase and then queries owned subscriptions again. The
 * connected flag gates every query method, and the product details map is guarded by a mutex.
 * Offer tokens and prices are mirrored into companion caches, and a preference listener copies
 * stored premium settings into the flows until onCleared unregisters it and ends the connection.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.jackson.fromJsonMap
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.BillingPreferences
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.ProductInterface
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * ViewModel for managing premium subscription purchases using Google Play Billing Library.
 */
class PremiumSubscriptionViewModel(internal val context: Context) : ViewModel() {

	companion object {
		internal val LOG_TAG: String? = PremiumSubscriptionViewModel::class.simpleName
		/**
		 * These caches outlive any single instance: a new ViewModel seeds its token and price
		 * flows from them, so the screen can show the last known prices before Play answers again.
		 */
		internal val offerTokensCache = AtomicReference<Map<ProductInterface, String>>(emptyMap())
		internal val productPricesCache = AtomicReference<Map<ProductInterface, String>>(emptyMap())
	}

	/**
	 * Becomes true only when setup finishes with OK and false again on disconnect or onCleared;
	 * the query methods return early while it is false.
	 */
	internal var connected = false
	private val _offerTokens = MutableStateFlow(offerTokensCache.get())
	private val _productPrices = MutableStateFlow(productPricesCache.get())
	/**
	 * Sum of the donation amounts parsed from the in-app purchase history; stays 0 until
	 * refreshPurchaseHistory finds matching records.
	 */
	private val _donations = MutableStateFlow(0)
	private val productDetailsMutex = Mutex()
	/**
	 * Filled per product by onProductDetailsResponse and read by purchase, both under
	 * productDetailsMutex; a later response replaces the entry for the same product and never
	 * removes others.
	 */
	private val productDetails = mutableMapOf<ProductInterface, ProductDetails>()

	val offerTokens: StateFlow<Map<ProductInterface, String>> = _offerTokens.asStateFlow()
	val productPrices: StateFlow<Map<ProductInterface, String>> = _productPrices.asStateFlow()
	val donations = _donations.asStateFlow()
	internal val _additionalInfo = MutableStateFlow<String?>(null)
	internal val _wasMultipleSubscriptionsWarned = MutableStateFlow(false)
	/**
	 * Seeded from the stored preference, so the last known premium state shows before billing has
	 * answered.
	 */
	internal val _isSubscribed = MutableStateFlow(PremiumPreferences.Enabled.get(context))
	internal val _hasMultipleSubscriptions = MutableStateFlow(false)

	/**
	 * StateFlow indicating whether the user has an active subscription.
	 */
	val isSubscribed = _isSubscribed.asStateFlow()

	/**
	 * StateFlow indicating whether multiple active subscriptions were detected.
	 */
	val hasMultipleSubscriptions = _hasMultipleSubscriptions.asStateFlow()

	/**
	 * The localized additional information text for the current language.
	 */
	val additionalInfo: StateFlow<String?> = _additionalInfo.asStateFlow()

	/**
	 * Flow indicating if the user has been warned about multiple subscriptions.
	 */
	val wasMultipleSubscriptionsWarned = _wasMultipleSubscriptionsWarned.asStateFlow()

	/**
	 * Lazy-initialized Billing Client.
	 */
	val billingClient: BillingClient by lazy {
		BillingClient.newBuilder(context)
				.setListener(purchaseUpdateListener)
				.enablePendingPurchases(
						PendingPurchasesParams.newBuilder()
								.enableOneTimeProducts()
								.enablePrepaidPlans()
								.build())
				.build()
	}

	/** Owned subscriptions, queried after setup and after each purchase update. */
	internal val queryPurchasesParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder()
			.setProductType(BillingClient.ProductType.SUBS)
			.build()

	/** Listener for purchase updates from Google Play. */
	internal val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
		viewModelScope.launch {
			// Only OK and ITEM_ALREADY_OWNED are acted on; cancellations and errors change
			// nothing. A null list on OK becomes empty, so handlePurchases still queries the owned
			// subscriptions again.
			when (billingResult.responseCode) {
				BillingClient.BillingResponseCode.OK -> {
					(purchases ?: emptyList()).let { purchasesNotNull ->
						handlePurchases(purchasesNotNull)
					}
				}

				BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
					// Play reports the product as already owned, so the history is read again and
					// donations are recomputed.
					refreshPurchaseHistory()
				}
			}
		}
	}

	/** Listener for changes in SharedPreferences related to premium subscription settings. */
	private val preferenceListener = OnSharedPreferenceChangeListener { _, key ->
		when (key) {
			PremiumPreferences.Enabled.key -> {
				val enabled = PremiumPreferences.Enabled.get(context)
				if (_isSubscribed.value != enabled) {
					_isSubscribed.value = enabled
				}
			}

			PremiumPreferences.AdditionalInfo.key -> {
				// The stored value is a JSON map of language to text and is parsed again on each
				// change; blank results arrive here as null.
				val newValue = getCurrentLanguageVersion(PremiumPreferences.AdditionalInfo.get(context))
				if (_additionalInfo.value != newValue) {
					_additionalInfo.value = newValue
				}
			}

			// Set when the warning is confirmed, removed when at most one subscription is left.
			BillingPreferences.MultipleSubscriptionsWarned.key -> viewModelScope.launch(Dispatchers.IO) {
				// Recomputed on the IO dispatcher because it reads preferences and may remove the
				// stored flag.
				updateWasMultipleSubscriptionsWarned(this@PremiumSubscriptionViewModel)
			}
		}
	}

	/**
	 * Initializes the ViewModel, connects to the billing service, and sets up collectors for flows.
	 */
	init {
		// The init block must stay below the purchaseUpdateListener declaration, because this
		// first billingClient access builds the client with that listener, and a later declaration
		// would still be null at this point.
		billingClient.startConnection(object : BillingClientStateListener {
			override fun onBillingServiceDisconnected() {
				Log.i(LOG_TAG, "[onBillingServiceDisconnected]")
				// Only the flag changes here; no reconnect is started, so later queries return
				// early.
				this@PremiumSubscriptionViewModel.connected = false
			}

			override fun onBillingSetupFinished(billingResult: BillingResult) {
				// Any other setup result leaves connected false, so this instance never queries
				// products or purchases.
				if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
					this@PremiumSubscriptionViewModel.connected = true
					viewModelScope.launch {
						// Products, owned subscriptions (restore) and the purchase history.
						refreshPurchasesAfterSetup(this@PremiumSubscriptionViewModel)
					}
				}
			}
		})
		viewModelScope.launch(Dispatchers.IO) {
			PremiumPreferences.AdditionalInfo.get(context)
					.let { getCurrentLanguageVersion(it) }
					.let { _additionalInfo.value = if (it.isNullOrBlank()) null else it }
		}
		viewModelScope.launch(Dispatchers.IO) {
			_wasMultipleSubscriptionsWarned.value = BillingPreferences.MultipleSubscriptionsWarned.get(context)
		}
		// Keep the last known values for the next instance
		viewModelScope.launch(Dispatchers.Default) { _offerTokens.collectLatest { offerTokensCache.set(it) } }
		viewModelScope.launch(Dispatchers.Default) { _productPrices.collectLatest { productPricesCache.set(it) } }
		// The listener is kept in a field because SharedPreferences holds registered listeners
		// only weakly. The file name must match the one in onCleared.
		context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(preferenceListener)
	}

	/**
	 * Retrieves the additional info text based on the current system language.
	 */
	internal fun getCurrentLanguageVersion(raw: String): String? {
		// Expects a JSON object from language code to text. For {"en":"Hi","de":"Hallo"}, a device
		// in German gets "Hallo", a device in French falls back to "Hi", and a missing or blank
		// entry gives null.
		val map = raw.fromJsonMap(String::class.java, String::class.java)
		return (map[Locale.getDefault().language] ?: map["en"])
				.let { if (it.isNullOrBlank()) null else it }
	}

	/**
	 * Handles a list of purchases from Google Play.
	 */
	internal suspend fun handlePurchases(purchases: List<Purchase>) {
		Log.i(LOG_TAG, "handlePurchases: ${purchases.joinToString("; ") { "${it.products}: ${it.orderId}" }}")
		// Each purchase is handled first. The batch holds only the new purchases, so the owned
		// subscriptions are queried again to recompute premium and the multiple-subscription flag.
		purchases.forEach { purchase -> handlePurchase(purchase) }
		// Without a connection the owned subscriptions are not queried again, so premium state
		// keeps whatever it had.
		if (connected) {
			// The owned subscriptions are requested again here, and PurchasesQueryListener
			// receives the answer.
			billingClient.queryPurchasesAsync(queryPurchasesParams, PurchasesQueryListener(this)::onQueryPurchasesResponse)
		}
	}

	/** Queries available products from the billing client. */
	internal suspend fun queryAvailableProducts() {
		if (!connected) return
		// One details query per product type is sent; a type with no known products is skipped, so
		// no query goes out with an empty product list.
		listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)
				.asSequence()
				.map(BillingPlugin.Companion::byType)
				.filterNot { it.isEmpty() }
				.map { products ->
					products to QueryProductDetailsParams.newBuilder()
							.setProductList(products.map { product ->
								QueryProductDetailsParams.Product.newBuilder()
										.setProductId(product.id.orEmpty())
										.setProductType(product.type.orEmpty())
										.build()
							})
							.build()
				}
				.forEach { (products, params) ->
					Log.i(LOG_TAG, "Query: ${products.joinToString(",") { "${it.id}:${it.type}" }}")
					// Suspends until Play answers, so SUBS details are stored before the INAPP
					// query is sent.
					val pdRes: ProductDetailsResult = billingClient.queryProductDetails(params)
					onProductDetailsResponse(pdRes.billingResult, pdRes.productDetailsList)
				}
		Log.i(LOG_TAG, "[queryAvailableProducts] Sent")
	}

	/**
	 * Handles a single purchase.
	 */
	suspend fun handlePurchase(purchase: Purchase) {
		// Pending purchases are neither acknowledged nor consumed; every other state, including
		// unspecified, goes on.
		if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
			return
		}
		// Product IDs unknown to BillingPlugin are dropped, so their purchases are left untouched.
		purchase.products
				.mapNotNull { BillingPlugin.fromId(it) }
				.forEach { product ->
					if (product.type == BillingClient.ProductType.SUBS) {
						if (!purchase.isAcknowledged) {

							val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.purchaseToken)
									.build()
							// The acknowledge result is ignored; an unacknowledged purchase is
							// tried again the next time it passes through here.
							billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
						}
						// Each subscription product overwrites the stored id and token, so with
						// several subscription products the last one processed wins.
						BillingPreferences.SubscriptionId.set(context, product.id.orEmpty())
						BillingPreferences.SubscriptionToken.set(context, purchase.purchaseToken)
					} else if (product.type == BillingClient.ProductType.INAPP) {
						val consumeParams = ConsumeParams.newBuilder()
								.setPurchaseToken(purchase.purchaseToken)
								.build()
						// Consuming lets the same in-app product be bought again; only a
						// successful consume refreshes the donation sum.
						val consumeRes: ConsumeResult = billingClient.consumePurchase(consumeParams)
						if (consumeRes.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
							refreshPurchaseHistory()
						}
					}
				}
	}

	override fun onCleared() {
		context.sharedPreferences("preferences").unregisterOnSharedPreferenceChangeListener(preferenceListener)
		// After endConnection the lazily built client is not reused, since the ViewModel is
		// finished.
		billingClient.endConnection()
		connected = false
	}

	/**
	 * Handles the response to a product details query from the Google Play Billing library.
	 */
	suspend fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>?) {
		Log.i(LOG_TAG, "[onProductDetailsResponse] ${billingResult.responseCode}: ${billingResult.debugMessage}")
		// A failed query keeps all earlier details, tokens and prices.
		if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return

		// Details are stored under their product one at a time, each write taking the mutex so
		// purchase never reads a half-updated map.
		productDetailsList?.asSequence()
				?.map(ProductDetailsPairing())
				?.onEach(ProductNotFoundReporter())
				?.mapNotNull(ProductInterfacePairSwap())
				?.forEach { (product, productDetails) ->
					Log.i(LOG_TAG, "[onProductDetailsResponse] product=$product, details=$productDetails")
					productDetailsMutex.withLock {
						this@PremiumSubscriptionViewModel.productDetails[product] = productDetails
					}
				}
		// Only the first offer of each subscription product is used. The product is matched by
		// productId and falls back to basePlanId, and empty tokens are dropped. New tokens are
		// merged into the existing map, so {A:"t1"} plus a response for B with "t2" gives {A:"t1",
		// B:"t2"}.
		productDetailsList?.asSequence()
				?.filter { it.subscriptionOfferDetails?.isNotEmpty() == true }
				?.map { it.productId to it.subscriptionOfferDetails!!.first() }
				?.onEach { (productId, offerDetail) ->
					Log.i(LOG_TAG, "[onProductDetailsResponse] productId=$productId, offerDetail=$offerDetail")
				}
				?.mapNotNull { (productId, offerDetail) ->
					(BillingPlugin.fromId(productId) ?: BillingPlugin.fromId(offerDetail.basePlanId))
							?.let { it to offerDetail }
				}
				?.mapNotNull { (product, offerDetail) ->
					offerDetail.offerToken.takeIf { it.isNotEmpty() }?.let { product to it }
				}
				?.toMap()
				?.let { tokens -> _offerTokens.value.toMutableMap().apply { putAll(tokens) } }
				?.also { _offerTokens.value = it }

		// Extract a formatted price for each product
		productDetailsList?.asSequence()
				?.mapNotNull {
					// Subscriptions take the first pricing phase of their first offer, paired with
					// its billingPeriod. In-app products take formattedPrice paired with the
					// currency code, which is later discarded.
					BillingPlugin.fromId(it.productId)?.let { product ->
						Triple(product, it, when (product.type) {
							BillingClient.ProductType.SUBS ->
								it.subscriptionOfferDetails?.firstOrNull()
										?.pricingPhases?.pricingPhaseList?.firstOrNull()
										?.let { pricingPhase -> pricingPhase.formattedPrice to pricingPhase.billingPeriod }

							BillingClient.ProductType.INAPP ->
								it.oneTimePurchaseOfferDetails?.let { pricingPhase -> pricingPhase.formattedPrice to pricingPhase.priceCurrencyCode }

							else -> null
						})
					}
				}
				?.map { (product, _, prices) -> product to prices }
				?.mapNotNull { (product, prices) ->
					when (product.type) {
						BillingClient.ProductType.INAPP -> {
							prices?.let { (price, _) -> product to price }
						}

						BillingClient.ProductType.SUBS -> {
							// The billing period is an ISO 8601 duration, so a monthly plan reads
							// like "€2.99 / P1M".
							prices?.let { (price, period) -> product to "$price / $period" }
						}

						else -> null
					}
				}
				?.let { mapOf(*it.toList().toTypedArray()) }
				?.let { prices -> _productPrices.value.toMutableMap().apply { putAll(prices) } }
				?.also { _productPrices.value = it }
	}

	/**
	 * Updates the subscription state from the handled purchases.
	 */
	internal suspend fun onHandlePurchases(purchases: List<Purchase>) = withContext(Dispatchers.IO) {
		// Premium (PremiumPreferences.Enabled) and the warned flag follow the owned subscriptions.
		onHandlePurchases(this@PremiumSubscriptionViewModel, purchases)
		// Counts SUBS products across every owned purchase, so two subscription
		// products, in one purchase or in two, set the flag.
		val subscriptions = purchases
				.flatMap { it.products }
				.mapNotNull { BillingPlugin.fromId(it) }
				.filter { it.type == BillingClient.ProductType.SUBS }
		// Duplicates are not removed, so the same subscription product found in two purchases
		// counts twice and sets the flag. In-app products and unknown IDs never count.
		_hasMultipleSubscriptions.value = subscriptions.size > 1
	}

	/**
	 * Records that the user confirmed the multiple-subscriptions warning, so it is not shown again.
	 */
	fun dismissMultipleSubscriptionWarning() {
		// Runs in viewModelScope, so the write may not finish if the ViewModel is cleared right
		// away.
		viewModelScope.launch(Dispatchers.IO) { dismissMultipleSubscriptionWarning(this@PremiumSubscriptionViewModel) }
	}

	/**
	 * Launches the billing flow for the given product.
	 */
	suspend fun purchase(activity: Activity, product: ProductInterface): Boolean {
		// Any RuntimeException, including the checks below, ends in false; other exceptions reach
		// the caller.
		return try {
			Log.e(LOG_TAG, "[purchase] connected=$connected, ready=${billingClient.isReady}, " +
					"id=${product.id}, type=${product.type}, hasOfferToken=${_offerTokens.value[product] != null} details=${productDetails[product]}")
			if (!connected) throw RuntimeException("Not connected!")
			if (!billingClient.isReady) throw RuntimeException("Billing client is not ready!")

			// Details must have been loaded by queryAvailableProducts first; without them the
			// purchase fails with false.
			val details = productDetailsMutex.withLock {
				Log.i(LOG_TAG, "Available product details for: ${productDetails.entries.joinToString(", ") { "<${it.key}, <${it.value}>" }}")
				productDetails[product]
			} ?: throw RuntimeException("There are not product details for $product " +
					"(id=${product.id}, type=${product.type}})")
			val offerToken = _offerTokens.value[product]
			// Subscriptions need an offer token, while in-app products are launched without one.
			if (offerToken == null && product.type == BillingClient.ProductType.SUBS)
				throw RuntimeException("Missing offer token for $product " +
						"(id=${product.id}, type=${product.type}})")

			val productDetailsParams = BillingFlowParams.ProductDetailsParams
					.newBuilder()
					.setProductDetails(details)
					.apply {
						if (offerToken != null) {
							setOfferToken(offerToken)
						}
					}
					.build()
			val flowParams = BillingFlowParams.newBuilder()
					.setProductDetailsParamsList(listOf(productDetailsParams))
					.build()
			// Ensure intent is not null by creating one if needed.
			if (activity.intent == null) {
				activity.intent = Intent()
			}
			val result = billingClient.launchBillingFlow(activity, flowParams)
			Log.i(LOG_TAG, "[purchase] ${result.responseCode}: ${result.debugMessage}")
			// True means only that the billing screen was launched; the purchase outcome comes
			// later through purchaseUpdateListener.
			result.responseCode == BillingClient.BillingResponseCode.OK
		} catch (e: RuntimeException) {
			// Debug builds log the stack trace, and other builds report the exception to
			// Crashlytics.
			if (AppRegistry.DEBUG) {
				val logMessage = e.localizedMessage ?: e.message ?: e::class.java.simpleName
				Log.e(LOG_TAG, "$logMessage\n${Log.getStackTraceString(e)}")
			} else {
				FirebaseCrashlytics.getInstance().recordException(e)
			}
			false
		}
	}

	/**
	 * Queries the purchase history and sums up the donations of the in-app purchases.
	 */
	suspend fun refreshPurchaseHistory() {
		if (!connected) return
		// Both types are queried in turn, but only the INAPP result changes donations.
		listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)
				.map { it to QueryPurchaseHistoryParams.newBuilder().setProductType(it).build() }
				.forEach { (productType, params) ->
					val phRes: PurchaseHistoryResult = billingClient.queryPurchaseHistory(params)
					val responseCode = phRes.billingResult.responseCode
					val purchases = phRes.purchaseHistoryRecordList
					if (responseCode == BillingClient.BillingResponseCode.OK) {
						if (purchases != null && productType == BillingClient.ProductType.INAPP) {
							// Each in-app product's string form is matched against
							// SUPPORT_<n>_EUR. Records of SUPPORT_5_EUR and SUPPORT_10_EUR give
							// 15, and non-matching products add nothing. The sum replaces the old
							// value, while a null list leaves it unchanged.
							_donations.value = purchases
									.flatMap { purchase -> purchase.products }
									.mapNotNull { BillingPlugin.fromId(it) }
									.filter { product -> product.type == BillingClient.ProductType.INAPP }
									.mapNotNull { iap -> "SUPPORT_(\\d+)_EUR".toRegex().matchEntire(iap.toString())?.groupValues?.getOrNull(1)?.toIntOrNull() }
									.sum()
						}
					}
				}
	}
}
