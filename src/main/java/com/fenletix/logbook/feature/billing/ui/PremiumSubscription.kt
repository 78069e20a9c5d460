/*
 * Renders the premium purchase screen. The ScreenContext extension collects the view model's
 * donation count, offer tokens, prices, subscription flag and extra info as Compose state. It
 * passes these, with the launcher icon and app name from AppRegistry, into the stateless
 * PremiumSubscription overload. That overload lays out a header, an optional donation line and one
 * price button per BillingPlugin product. Each button click goes either to the purchase callback
 * or to the manage-subscription callback, and purchases run in a coroutine that reports failure
 * through the screen's snackbar.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.compose.Badge
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.R
import com.fenletix.logbook.feature.billing.isSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateful entry point. It owns the view model, the coroutine scope and the remembered callbacks,
 * so the overload below receives only plain values and lambdas.
 */
@Composable
fun ScreenContext.PremiumSubscription(
        viewModel: PremiumSubscriptionViewModel = hiltViewModel()) {
    // The context is bound once so that both callbacks can key their remember calls on it and test
    // it for Activity.
    LocalContext.current.let { localContext ->
        val scope: CoroutineScope = rememberCoroutineScope()
        // Each collectAsState recomposes the screen whenever its view model flow emits; the token
        // and price maps are keyed by product and read per button further down.
        val donations by viewModel.donations.collectAsState()
        val offerTokens: Map<ProductInterface, String> by viewModel.offerTokens.collectAsState()
        val productPrices: Map<ProductInterface, String> by viewModel.productPrices.collectAsState()
        val isSubscribed: Boolean by viewModel.isSubscribed.collectAsState()
        val additionalInfo: String? by viewModel.additionalInfo.collectAsState()

        // The dialog is composed ahead of the screen content and is driven by the same view model.
        MultipleSubscriptionsWarningDialog(viewModel)

        PremiumSubscription(
                icon = AppRegistry.ic_launcher,
                appName = AppRegistry.applicationName,
                isSubscribed = isSubscribed,
                donations = donations,
                offerTokens = offerTokens,
                productPrices = productPrices,
                additionalInfo = additionalInfo,
                onPurchase = remember(localContext, scope, viewModel, this@PremiumSubscription) {
                    { product: ProductInterface ->
                        if (localContext is Activity) {
                            // A purchase is only started when the context is an Activity;
                            // otherwise the click does nothing. A false result from the suspending
                            // purchase call shows the generic error snackbar.
                            scope.launch {
                                if (!viewModel.purchase(localContext, product)) {
                                    this@PremiumSubscription.showSnackbar(localContext.getString(R.string.error_unexpected))
                                }
                            }
                        }
                    }
                },
                onManageSubscription = remember(scope, localContext) {
                    {
                        // Opens the Google Play subscriptions page. NEW_DOCUMENT with
                        // MULTIPLE_TASK gives it its own task, and NO_HISTORY keeps it off the
                        // back stack once the user leaves it.
                        scope.launch {
                            localContext.startActivity(Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                            or Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
                        }
                    }
                })
    }
}

/**
 * Stateless layout. Because icon and donations are dereferenced with !!, callers must pass
 * non-null values for both, even though the types allow null.
 */
@Composable
fun PremiumSubscription(icon: Int?, appName: String?, isSubscribed: Boolean,
                        donations: Int?, offerTokens: Map<ProductInterface, String>, productPrices: Map<ProductInterface, String>, additionalInfo: String?,
                        onPurchase: (product: ProductInterface) -> Unit,
                        onManageSubscription: () -> Unit) {
    Column(
            modifier = Modifier
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Column(
                    modifier = Modifier
                            .size(64.dp)
                            .padding(0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                Image(
                        // Adaptive icons are drawn into a bitmap at their intrinsic size
                        painter = ResourcesCompat.getDrawable(LocalContext.current.resources, icon!!, LocalContext.current.theme)?.let { drawable ->
                            if (drawable is AdaptiveIconDrawable) {
                                // Any drawable that is not an AdaptiveIconDrawable, or a null
                                // lookup, yields null here, which falls through to
                                // painterResource(icon). For example, with an intrinsic size of
                                // 192 by 192, the bitmap is 192 by 192 and Image scales it into
                                // the 64 dp box.
                                val width: Int = drawable.intrinsicWidth
                                val height: Int = drawable.intrinsicHeight

                                // The current bounds are saved and restored after drawing, so the
                                // drawable leaves this block with the same bounds it had on entry.
                                val bounds: Rect = drawable.bounds
                                val left: Int = bounds.left
                                val top: Int = bounds.top
                                val right: Int = bounds.right
                                val bottom: Int = bounds.bottom

                                val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                drawable.setBounds(0, 0, width, height)
                                drawable.draw(Canvas(bitmap))
                                drawable.setBounds(left, top, right, bottom)
                                bitmap.asImageBitmap()
                            } else null
                        }?.let { BitmapPainter(it) }
                                ?: painterResource(icon),
                        contentDescription = "Logo")
            }
            Column(
                    modifier = Modifier.padding(start = 8.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                // The app name line is left out entirely when no name is registered.
                appName?.let { Text(text = it) }
                Badge(stringResource(R.string.premium), modifier = Modifier.padding(top = 8.dp))
            }
        }
        // The donation line appears only for a positive count; zero shows nothing.
        if (donations!! > 0) {
            Text(
                    text = stringResource(id = R.string.billing_donation, donations),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium)
        }
        additionalInfo?.let { Text(it, modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)) }
        // The plugin-wide introduction text, when set, comes before all product blocks.
        BillingPlugin.introduction?.let { Text(it, modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)) }
        // Each product renders an optional description, its action button and optional extra info,
        // in the order BillingPlugin.products lists them. The description ids are converted with
        // toInt() before being used as string resource ids.
        BillingPlugin.products.forEach { product ->
            product.descriptionId?.let {
                Text(
                        text = stringResource(id = it.toInt()),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp))
            }
            val subscription: Boolean by remember(product.type) { derivedStateOf { product.isSubscription } }
            // True only when the offer token for this product exists and is non-empty.
            val selectedOfferToken: Boolean by remember(offerTokens, product) { derivedStateOf { offerTokens[product]?.isNotEmpty() == true } }
            val price: String? by remember(productPrices, product) { derivedStateOf { productPrices[product] } }
            // Worked example: an unsubscribed subscription with price "2.99" and a token gives
            // (true) && (false || true || false), so it is enabled. The same product without a
            // token is disabled. Once subscribed, the button is enabled even without a price. A
            // one-time product needs only a non-null price.
            val enabled: Boolean = (price != null || subscription && isSubscribed) && (!subscription || selectedOfferToken || isSubscribed)
            val onClick: () -> Unit = remember(subscription, isSubscribed, product, onManageSubscription, onPurchase) {
                {
                    // A subscription the user already holds switches to management, so the same
                    // button never starts a second purchase of it.
                    if (subscription && isSubscribed)
                        onManageSubscription()
                    else
                        onPurchase(product)
                }
            }
            Button(
                    onClick = onClick,
                    modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 8.dp),
                    enabled = enabled) {
                // A held subscription shows the cancel label. Otherwise the title is formatted
                // with the price, or with "..." while no price is known.
                Text(
                        text = if (subscription && isSubscribed)
                            stringResource(R.string.billing_subscription_cancel_button)
                        else
                            stringResource(id = product.titleIdWithPrice, price ?: "..."))
            }
            // Extra info below the button uses the same toInt() resource conversion as the
            // description.
            product.additionalInfoId?.let { additionalInfoId ->
                Text(
                        text = stringResource(id = additionalInfoId.toInt()),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp))
            }
        }
        Button(
                onClick = onManageSubscription,
                modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                enabled = false) {
            Text(text = stringResource(R.string.billing_subscription_manage_button))
        }
    }
}
