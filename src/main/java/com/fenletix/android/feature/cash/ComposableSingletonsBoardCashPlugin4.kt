package com.fenletix.android.feature.cash

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.fenletix.android.feature.cash.ui.TransferReference
import com.fenletix.android.feature.cash.ui.TransferView
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlin.jvm.functions.Function4

object `ComposableSingletons$BoardCashPluginKt$4` : Function4<ScreenContext, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(screenContext: ScreenContext, navBackStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Rebuilds the route object from the entry's arguments and their navigation types
        val arguments = navBackStackEntry.arguments
        // A null arguments bundle is replaced with an empty one.
        val bundle = arguments ?: Bundle()
        // Pairs each argument name on the destination with its navigation type for decoding.
        val navTypes = navBackStackEntry.destination.arguments
            .mapValues { it.value.type }
        // The change flags are masked to bits 1 to 3 (14 = 0b1110).
        TransferView(
            screenContext,
            TransferReference.serializer().decodeArguments(bundle, navTypes),
            null,
            composer,
            changed and 14
        )
    }
}
