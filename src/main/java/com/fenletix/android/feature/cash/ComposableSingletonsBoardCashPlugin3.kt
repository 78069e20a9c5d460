package com.fenletix.android.feature.cash

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.fenletix.android.feature.cash.ui.ExpenseReference
import com.fenletix.android.feature.cash.ui.ExpenseView
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlin.jvm.functions.Function4

object `ComposableSingletons$BoardCashPluginKt$3` : Function4<ScreenContext, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(screenContext: ScreenContext, navBackStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Rebuilds the route object from the entry's arguments and their navigation types
        val arguments = navBackStackEntry.arguments
        // Entries with no arguments decode from an empty bundle instead of null.
        val bundle = arguments ?: Bundle()
        // Builds the argument-name to navigation-type map used by decoding.
        val navTypes = navBackStackEntry.destination.arguments
            .mapValues { it.value.type }
        // Only bits 1 to 3 of the change flags (mask 14) reach the view.
        ExpenseView(
            screenContext,
            ExpenseReference.serializer().decodeArguments(bundle, navTypes),
            null,
            composer,
            changed and 14
        )
    }
}
