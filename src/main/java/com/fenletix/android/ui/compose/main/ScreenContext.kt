package com.fenletix.android.ui.compose.main

import androidx.compose.material3.DrawerState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * What a screen needs from its host: navigation, scope, snackbar.
 */
interface ScreenContext {
	val navController: NavController
	val globalCoroutineScope: CoroutineScope
	/** Drawer of the main view, null when the host has none */
	val drawerState: DrawerState? get() = null
	/** Scope of the main view's composition */
	val coroutineScope: CoroutineScope get() = globalCoroutineScope
	suspend fun showSnackbar(message: String, withDismissAction: Boolean = false)
	fun hideSnackbar()
	fun performWhileBack(body: suspend () -> Unit)
}
