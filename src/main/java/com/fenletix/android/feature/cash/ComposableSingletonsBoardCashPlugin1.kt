package com.fenletix.android.feature.cash

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.fenletix.android.feature.cash.ui.BoardCashReference
import com.fenletix.android.feature.cash.ui.BoardCashView
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlin.jvm.functions.Function4

object `ComposableSingletons$BoardCashPluginKt$1` : Function4<ScreenContext, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(screenContext: ScreenContext, navBackStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Rebuilds the route object from the entry's arguments and their navigation types
        val arguments = navBackStackEntry.arguments
        // An entry without arguments gets an empty bundle, so decoding never receives null.
        val bundle = arguments ?: Bundle()
        // Maps each argument name declared on the destination to its navigation type.
        val navTypes = navBackStackEntry.destination.arguments
            .mapValues { it.value.type }
        // Only the change-flag bits selected by 14 (0b1110) are passed on.
        BoardCashView(
            screenContext,
            BoardCashReference.serializer().decodeArguments(bundle, navTypes),
            null,
            composer,
            changed and 14
        )
    }
}
