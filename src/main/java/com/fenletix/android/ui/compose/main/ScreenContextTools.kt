/*
 * Composables that register menu items, titles and subtitles in activity-scoped view models
 * instead of drawing them. The current route is the back-stack destination route cut at its first
 * character that is not a letter, digit, underscore or dot. MenuItem adds or removes an item under
 * that route whenever its condition result changes. ScreenSetup clears entries for other routes,
 * then RouteBasedMenu renders the entries for the current route. MenuItem, SearchMenuItem, Title
 * and Subtitle do nothing in inspection mode.
 */
package com.fenletix.android.ui.compose.main

import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.ui.compose.R

// Never skipped: MenuItem equality ignores the condition, so a skipped call would miss its
// flip.
@NonRestartableComposable
@Composable
fun ScreenContext.MenuItem(
    item: MenuItem
) {
    if (LocalInspectionMode.current) return
    // The key includes the condition's current result, so a flip recreates the group and restarts
    // the effect below.
    key(item.priority, item.titleId, item.condition()) {
        val activity = LocalContext.current as ComponentActivity
        val model = hiltViewModel<MenuViewModel>(activity)
        LaunchedEffect(item.priority, item.titleId, item.condition()) {
            // With a split limit of 2 only the first piece is kept, so a route of "detail/{id}"
            // gives "detail" and "a.b?x" gives "a.b".
            val route = navController.currentBackStackEntry?.destination?.route
                ?.split(Regex("[^a-zA-Z0-9_.]"), 2)?.firstOrNull()
            if (item.condition())
                model.add(route = route, item = item)
            else
                model.remove(route = route, item = item)
        }
    }
}

/**
 * Call form with the screen context as first argument.
 */
@JvmName("MenuItemOf")
@Composable
fun MenuItem(context: ScreenContext, item: MenuItem) = context.MenuItem(item)

@Composable
internal fun ScreenContext.RouteBasedMenu(
    model: MenuViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    val currentBackStackEntry by navController.currentBackStackEntryFlow.collectAsState(null)
    // Route name up to the first character that is not part of an identifier
    val route by remember(currentBackStackEntry) {
        derivedStateOf {
            currentBackStackEntry?.destination?.route?.split(Regex("[^a-zA-Z0-9_.]"), 2)?.firstOrNull()
        }
    }
    val registry by model.registry.collectAsState()
    val routeBasedMenu by remember(registry, route) {
        derivedStateOf {
            // Items stored under Any's qualified name appear on every route, after the
            // route-specific items.
            registry[route].orEmpty() + registry[Any::class.qualifiedName].orEmpty()
        }
    }
    // The collected state starts at null, so nothing renders until the flow emits an entry.
    currentBackStackEntry?.let { navBackStackEntry ->
        for (item in routeBasedMenu)
            item(this@RouteBasedMenu, navBackStackEntry)
    }
}

@Composable
fun ScreenContext.ScreenSetup(
    model: MenuViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    // The Unit key makes this run once each time the setup enters composition, before any later
    // menu changes.
    LaunchedEffect(Unit) {
        val route = navController.currentBackStackEntry?.destination?.route
            ?.split(Regex("[^a-zA-Z0-9_.]"), 2)?.firstOrNull()
        model.resetOtherThan(route = route)
    }
    RouteBasedMenu()
}

@Composable
fun ScreenContext.SearchMenuItem(condition: () -> Boolean) {
    if (LocalInspectionMode.current) return
    val activity = LocalContext.current as ComponentActivity
    val model = hiltViewModel<SearchViewModel>(activity)
    // Keying on the lambda instance means a new condition lambda starts a fresh menu item group.
    key(condition) {
        MenuItem(
            item = MenuItem(
                id = 1,
                icon = Icons.Filled.Search,
                title = R.string.search, enabled = condition,
                onClick = { model.query.value = "" },
            )
        )
    }
    // Clicking sets the query to an empty string, and leaving composition sets it back to null.
    DisposableEffect(Unit) {
        onDispose {
            model.query.value = null
        }
    }
}

@Composable
fun Subtitle(
    subtitle: String?
) {
    if (LocalInspectionMode.current) return
    val activity = LocalContext.current as ComponentActivity
    val model = hiltViewModel<TitleViewModel>(activity)
    DisposableEffect(subtitle) {
        model.subtitle.value = subtitle
        onDispose {
            // The reset receives the subtitle value that this effect wrote.
            model.reset(title = "", subtitle = subtitle)
        }
    }
}

@Composable
fun Title(
    title: String
) {
    if (LocalInspectionMode.current) return
    val activity = LocalContext.current as ComponentActivity
    val model = hiltViewModel<TitleViewModel>(activity)
    // The constant null key adds nothing, so only a title change restarts this effect.
    DisposableEffect(title, null) {
        model.title.value = title
        // Setting a title also clears any subtitle that was shown before.
        model.subtitle.value = null
        onDispose {
            model.reset(title = title, subtitle = null)
        }
    }
}
