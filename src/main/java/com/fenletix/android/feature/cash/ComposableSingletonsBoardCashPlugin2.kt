package com.fenletix.android.feature.cash

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.fenletix.android.feature.cash.ui.ExchangeRateReference
import com.fenletix.android.feature.cash.ui.ExchangeRateView
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlin.jvm.functions.Function4

object `ComposableSingletons$BoardCashPluginKt$2` : Function4<ScreenContext, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(screenContext: ScreenContext, navBackStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Rebuilds the route object from the entry's arguments and their navigation types
        val arguments = navBackStackEntry.arguments
        // A missing arguments bundle becomes an empty one before decoding starts.
        val bundle = arguments ?: Bundle()
        // Decoding needs each declared argument's navigation type, keyed by argument name.
        val navTypes = navBackStackEntry.destination.arguments
            .mapValues { it.value.type }
        // The change flags are masked with 14 (0b1110) before being passed on.
        ExchangeRateView(
            screenContext,
            ExchangeRateReference.serializer().decodeArguments(bundle, navTypes),
            null,
            composer,
            changed and 14
        )
    }
}
