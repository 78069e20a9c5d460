package com.fenletix.android.ui.compose.navigation

import android.os.Bundle
import androidx.navigation.NavController

object NavigationGraph {
    /**
     * Maps each action name to its navigate lambda; filled by NavigationAction's init.
     */
    val navigationActions = mutableMapOf<String, (NavController, Bundle) -> Unit>()
    val graph = mutableMapOf<Any?, Any?>()
}
