package com.fenletix.logbook.feature.billing.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.fenletix.logbook.feature.billing.R

/**
 * Composable singletons of the premium subscription screen
 */
object PremiumSubscriptionComposables {

    // Subscription management button label
    @JvmField
    val subscriptionManagementButtonLabel = composableLambdaInstance(-679269520, false, @Composable { _: RowScope ->
        Text(stringResource(R.string.billing_subscription_management_button))
    })
}
