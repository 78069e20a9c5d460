/*
 * Holds two process-wide mutable maps: one from action name to navigate callback, filled by
 * NavigationAction's constructor, and one from route class to that route's composable screen
 * content.
 */
package com.fenletix.android.ui.compose.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.fenletix.android.ui.compose.main.ScreenContext
import kotlin.reflect.KClass

object NavigationGraph {
    val navigationActions = mutableMapOf<String, (NavController, Bundle) -> Unit>()
    val graph = mutableMapOf<KClass<*>, @Composable ScreenContext.(NavBackStackEntry) -> Unit>()
}
