/*
 * Holds the app's start destination as a global, serializable route object: register swaps in a
 * route key and its content, and Compose renders whatever content is current.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlinx.serialization.Serializable

@Serializable
object StartPage {
    /**
     * Renders nothing until register is called.
     */
    private var composable: @Composable ScreenContext.(NavBackStackEntry) -> Unit = { }

    @Composable
    fun Compose(context: ScreenContext, backStackEntry: NavBackStackEntry) = composable(context, backStackEntry)

    var home: Any
            private set

    init {
        home = StartPage
    }

    /** Makes [content] the start page, reached under the route object [home]. */
    fun register(home: Any, content: @Composable ScreenContext.(NavBackStackEntry) -> Unit) {
        this.home = home
        composable = content
    }
}
