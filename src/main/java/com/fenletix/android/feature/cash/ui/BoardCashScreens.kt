/*
 * Maps navigation back-stack entries to the cash feature's screens. Each function decodes the
 * entry into its typed route with toRoute and hands that route to the matching view, running in
 * the caller's ScreenContext. The exchange rate screen also reads the available features from the
 * composition, so it switches to the premium screen whenever that set lacks EXCHANGE_RATES.
 */
package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.LocalAvailableFeatures
import com.fenletix.logbook.feature.billing.ui.PremiumSubscription

// Each screen rebuilds its route object from the entry's arguments and their navigation types

@Composable
fun ScreenContext.BoardCashScreen(navBackStackEntry: NavBackStackEntry) = BoardCashView(navBackStackEntry.toRoute<BoardCashReference>())

/** Editing exchange rates is a paid feature: until it is available, the premium screen shows instead. */
@Composable
fun ScreenContext.ExchangeRateScreen(navBackStackEntry: NavBackStackEntry) =
    if (Feature.EXCHANGE_RATES in LocalAvailableFeatures.current) ExchangeRateView(navBackStackEntry.toRoute<ExchangeRateReference>())
    else PremiumSubscription()

/**
 * Uses the same pattern as the other screens, with an ExpenseReference route.
 */
@Composable
fun ScreenContext.ExpenseScreen(navBackStackEntry: NavBackStackEntry) = ExpenseView(navBackStackEntry.toRoute<ExpenseReference>())

/**
 * Uses the same pattern as the other screens, with a TransferReference route.
 */
@Composable
fun ScreenContext.TransferScreen(navBackStackEntry: NavBackStackEntry) = TransferView(navBackStackEntry.toRoute<TransferReference>())
