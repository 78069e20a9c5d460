/*
 * Keeps the warning dialog's slot contents as composable lambdas created once, so the same
 * instances are passed on every recomposition. Each lambda reads its string when composed, so the
 * text follows the current configuration. The confirm label takes a RowScope receiver because it
 * fills a button's row content slot.
 */
package com.fenletix.logbook.feature.billing.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.fenletix.logbook.feature.billing.R

/**
 * Composable singletons of the multiple subscriptions warning dialog
 */
object MultipleSubscriptionsWarningDialogComposables {

    // Confirm button label
    @JvmField
    val confirmButtonLabel = composableLambdaInstance(812095211, false, @Composable { _: RowScope ->
        Text(stringResource(android.R.string.ok))
    })

    // Dialog icon
    @JvmField
    val dialogIcon = composableLambdaInstance(-2084279823, false, @Composable {
        // The icon's content description reuses the title string, so screen readers announce the
        // same text as the visible title.
        Icon(imageVector = Icons.Filled.Warning,
            contentDescription = stringResource(R.string.billing_duplicate_subscription_title))
    })

    // Dialog title
    @JvmField
    val dialogTitle = composableLambdaInstance(-1077357134, false, @Composable {
        // This shares its string resource with the icon's content description, so rewording the
        // title also changes what is announced for the icon.
        Text(stringResource(R.string.billing_duplicate_subscription_title))
    })

    // Dialog message
    @JvmField
    val dialogMessage = composableLambdaInstance(-70434445, false, @Composable {
        // The message comes from the billing module's resources, while the confirm label uses the
        // platform's own OK string.
        Text(stringResource(R.string.billing_duplicate_subscription_message))
    })
}
