package com.fenletix.android.feature.cash.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.fenletix.android.ui.compose.main.ScreenContext

// Each screen rebuilds its route object from the entry's arguments and their navigation types

@Composable
fun ScreenContext.BoardCashScreen(navBackStackEntry: NavBackStackEntry) = BoardCashView(navBackStackEntry.toRoute<BoardCashReference>())

@Composable
fun ScreenContext.ExchangeRateScreen(navBackStackEntry: NavBackStackEntry) = ExchangeRateView(navBackStackEntry.toRoute<ExchangeRateReference>())

@Composable
fun ScreenContext.ExpenseScreen(navBackStackEntry: NavBackStackEntry) = ExpenseView(navBackStackEntry.toRoute<ExpenseReference>())

@Composable
fun ScreenContext.TransferScreen(navBackStackEntry: NavBackStackEntry) = TransferView(navBackStackEntry.toRoute<TransferReference>())
