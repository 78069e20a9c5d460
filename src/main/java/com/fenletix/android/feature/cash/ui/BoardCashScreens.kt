package com.fenletix.android.feature.cash.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.fenletix.android.ui.compose.main.ScreenContext

@Composable
fun ScreenContext.BoardCashScreen(navBackStackEntry: NavBackStackEntry) {
    // Rebuilds the route object from the entry's arguments and their navigation types
    val arguments = navBackStackEntry.arguments
    // An entry without arguments gets an empty bundle, so decoding never receives null.
    val bundle = arguments ?: Bundle()
    // Maps each argument name declared on the destination to its navigation type.
    val navTypes = navBackStackEntry.destination.arguments
        .mapValues { it.value.type }
    BoardCashView(BoardCashReference.serializer().decodeArguments(bundle, navTypes))
}

@Composable
fun ScreenContext.ExchangeRateScreen(navBackStackEntry: NavBackStackEntry) {
    // Rebuilds the route object from the entry's arguments and their navigation types
    val arguments = navBackStackEntry.arguments
    // A missing arguments bundle becomes an empty one before decoding starts.
    val bundle = arguments ?: Bundle()
    // Decoding needs each declared argument's navigation type, keyed by argument name.
    val navTypes = navBackStackEntry.destination.arguments
        .mapValues { it.value.type }
    ExchangeRateView(ExchangeRateReference.serializer().decodeArguments(bundle, navTypes))
}

@Composable
fun ScreenContext.ExpenseScreen(navBackStackEntry: NavBackStackEntry) {
    // Rebuilds the route object from the entry's arguments and their navigation types
    val arguments = navBackStackEntry.arguments
    // Entries with no arguments decode from an empty bundle instead of null.
    val bundle = arguments ?: Bundle()
    // Builds the argument-name to navigation-type map used by decoding.
    val navTypes = navBackStackEntry.destination.arguments
        .mapValues { it.value.type }
    ExpenseView(ExpenseReference.serializer().decodeArguments(bundle, navTypes))
}

@Composable
fun ScreenContext.TransferScreen(navBackStackEntry: NavBackStackEntry) {
    // Rebuilds the route object from the entry's arguments and their navigation types
    val arguments = navBackStackEntry.arguments
    // A null arguments bundle is replaced with an empty one.
    val bundle = arguments ?: Bundle()
    // Pairs each argument name on the destination with its navigation type for decoding.
    val navTypes = navBackStackEntry.destination.arguments
        .mapValues { it.value.type }
    TransferView(TransferReference.serializer().decodeArguments(bundle, navTypes))
}
