/*
 * Implements ScreenContext with every property getter and method throwing NullPointerException, so
 * the object has the type, including a non-null drawerState, but any use of a member fails at
 * once.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material3.DrawerState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

class ScreenContextWithDrawerState : ScreenContext {
    override val navController: NavController get() = throw NullPointerException()
    override val globalCoroutineScope: CoroutineScope get() = throw NullPointerException()
    override val drawerState: DrawerState get() = throw NullPointerException()
    override suspend fun showSnackbar(message: String, withDismissAction: Boolean): Unit =
        throw NullPointerException()

    override fun hideSnackbar() = throw NullPointerException()
    override fun performWhileBack(body: suspend () -> Unit) = throw NullPointerException()
}
