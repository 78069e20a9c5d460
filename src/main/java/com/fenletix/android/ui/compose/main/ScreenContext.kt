package com.fenletix.android.ui.compose.main

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * What a screen needs from its host: navigation, scope, snackbar.
 */
interface ScreenContext {
	val navController: NavController
	val globalCoroutineScope: CoroutineScope
	suspend fun showSnackbar(message: String, withDismissAction: Boolean = false)
	fun hideSnackbar()
	fun performWhileBack(body: suspend () -> Unit)
}
