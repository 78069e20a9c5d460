package com.fenletix.android.ui.compose.navigation

import androidx.navigation.NavController
import androidx.navigation.toRoute
import com.fenletix.android.ui.compose.main.StartPage

/**
 * Unless the given route is already the current destination, pops back to the start page and navigates to the route.
 */
inline fun <reified T : Any> NavController.startWith(route: T) {
    // Null unless the current route, without query arguments, is the same class.
    val currentRoute = currentBackStackEntry
            ?.takeIf { it.destination.route?.split("?")?.firstOrNull() == route::class.qualifiedName }
            ?.toRoute<T>()
    if (currentRoute != route) {
        popBackStack(StartPage, false)
        if (currentBackStack.value.isEmpty())
            navigate(StartPage)
        // The start page is already shown; this avoids pushing it twice.
        if (route != StartPage && route != StartPage.home)
            navigate(route)
    }
}
