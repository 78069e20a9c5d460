/*
 * Defines composable lambdas that supply the cash screens and the startup screen. Each route
 * lambda takes a ScreenContext and a NavBackStackEntry and calls an extension on the context.
 * Where a screen needs arguments, it decodes them from the entry with toRoute.
 */
package com.fenletix.cash

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.fenletix.android.feature.cash.ui.BoardCashReference
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.MenuItem as ScreenContextMenuItem
import com.fenletix.cash.theme.Startup
import com.fenletix.cash.ui.CashGroupForm
import com.fenletix.cash.ui.CashGroupList
import com.fenletix.cash.ui.CashGroupReference
import com.fenletix.logbook.theme.AppTheme

/**
 * Wraps Startup in AppTheme, so the progress value and the text are drawn with the app theme
 * applied.
 */
val startupTheme: @Composable (progress: Float, text: String) -> Unit = { progress, text ->
	AppTheme(false) {
		Startup(progress, text)
	}
}

/**
 * Decodes the current entry as BoardCashReference and adds an edit item. Clicking the item
 * navigates to CashGroupReference with that same id.
 */
val editMenuItem: @Composable (context: ScreenContext, backStackEntry: NavBackStackEntry) -> Unit =
	{ context, backStackEntry ->
		val boardCashReference = backStackEntry.toRoute<BoardCashReference>()
		context.MenuItem(
			ScreenContextMenuItem(
				id = 10,
				icon = Icons.Filled.Edit,
				title = R.string.edit,
				onClick = { context.navController.navigate(route = CashGroupReference(id = boardCashReference.id)) }
			)
		)
	}

/**
 * Ignores the back stack entry because the list takes no route arguments.
 */
val cashGroupListRoute: @Composable (context: ScreenContext, backStackEntry: NavBackStackEntry) -> Unit =
	{ context, _ ->
		context.CashGroupList()
	}

/**
 * Renders the same list as cashGroupListRoute, also ignoring the entry.
 */
val cashGroupListEntry: @Composable (context: ScreenContext, backStackEntry: NavBackStackEntry) -> Unit =
	{
		context, _ ->
		context.CashGroupList()
	}
/**
 * The entry must belong to a CashGroupReference destination, such as the one editMenuItem
 * navigates to, for toRoute to decode it.
 */
val cashGroupFormRoute: @Composable (context: ScreenContext, backStackEntry: NavBackStackEntry) -> Unit =
	{ context, backStackEntry ->
		context.CashGroupForm(backStackEntry.toRoute<CashGroupReference>())
	}
