/*
 * Backs a ScreenContext with a navigation controller, a long-lived coroutine scope and a snackbar
 * host, so screens can show or dismiss snackbars and leave while their work goes on.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenContextImpl(
    override val navController: NavHostController,
    override val globalCoroutineScope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    override val drawerState: DrawerState? = null
) : ScreenContext {
    override suspend fun showSnackbar(message: String, withDismissAction: Boolean) {
        snackbarHostState.showSnackbar(
            message = message,
            withDismissAction = withDismissAction
        )
    }
    override fun hideSnackbar() = snackbarHostState.currentSnackbarData?.dismiss() ?: Unit
    /**
     * Launches the body in the global scope before popping the back stack, so the work outlives
     * the screen being left.
     */
    override fun performWhileBack(body: suspend () -> Unit) {
        globalCoroutineScope.launch { body() }
        navController.popBackStack()
    }
}
