package com.fenletix.android.ui.compose.main

import android.widget.Toast
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.fenletix.android.ui.compose.BackPressHandler
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.dialogs.ProgressDialog
import com.fenletix.android.ui.compose.navigation.NavigationGraph
import kotlin.reflect.KType

/**
 * Composable containing main app view with top bar and navigation graph
 *
 * @param typeMap map for the navigation arguments
 * @param startDestination starting view
 * @param model main view model
 */
@Composable
fun ScaffoldMainView(
	typeMap: Map<KType, NavType<*>>,
	startDestination: StartPage,
	model: ProgressViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
	val icon: @Composable ScreenContext.() -> Unit = {}
	val value = model.value.collectAsState()
	val isBlocking = model.isBlocking.collectAsState()
	val coroutineScope = rememberCoroutineScope()
	val navController = rememberNavController()
	val snackbarHostState = remember { SnackbarHostState() }
	val screenContext = ScreenContextImpl(navController, coroutineScope, snackbarHostState)
	val progress = value.value

	ScaffoldMainView(
		context = screenContext,
		navController = navController,
		snackbarHostState = snackbarHostState,
		startDestination = startDestination,
		progress = if (isBlocking.value) progress else null,
		typeMap = typeMap,
		navigationIcon = { screenContext.icon() })
}

/**
 * Composable containing main app view with top bar and navigation graph
 *
 * @param context context handling screen base functionality
 * @param navController navigation controller
 * @param snackbarHostState snackbar for notification messages
 * @param startDestination starting view
 * @param progress current progress, no progress dialog is shown when null
 * @param typeMap map for the navigation arguments
 * @param navigationIcon navigation icon of the top bar
 */
@Composable
internal fun ScaffoldMainView(
	context: ScreenContext,
	navController: NavHostController,
	snackbarHostState: SnackbarHostState,
	startDestination: StartPage,
	progress: Float? = null,
	typeMap: Map<KType, NavType<*>>,
	navigationIcon: @Composable () -> Unit
) {
	val activity = LocalContext.current
	val backStack = navController.currentBackStack.collectAsState()

	// On the root screen the first back press only warns, the second one finishes the activity
	var backPressCount by remember { mutableStateOf(0) }
	val onBack: () -> Unit = {
		@Suppress("KotlinConstantConditions")
		when {
			// While more than one back stack entry exists, back navigates instead of exiting. The
			// counter is reset so the warning shows again on returning to the root.
			backStack.value.size > 1 -> {
				backPressCount = 0
				navController.popBackStack()
			}

			// When the context is not an Activity, this press does nothing.
			backPressCount > 0 -> (activity as? Activity)?.finish()

			else -> {
				Toast.makeText(activity, R.string.press_one_more_back_to_exit, Toast.LENGTH_LONG).show()
				// The counter is reset only by a pop, so after one warning any later back press on
				// the root screen finishes the activity, however much time has passed.
				backPressCount++
			}
		}
	}

	BackPressHandler(onBack = onBack)

	Scaffold(topBar = { TopBar(context, navigationIcon, null, null, null, null) },
		snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
	) { innerPadding ->
		Box(
			modifier = Modifier
				.padding(innerPadding)
				.fillMaxSize(),
			contentAlignment = Alignment.TopStart
		) {
			if (progress != null) {
				ProgressDialog(
					message = stringResource(id = R.string.please_wait),
					progress = progress
				)
			}

			NavHost(
				navController = navController, startDestination = startDestination
			) {

				// StartPage carries no arguments, so it needs no custom NavTypes.
				composable<StartPage>(typeMap = emptyMap()) {
					ScreenSetup(context)
					StartPage.Compose(context, it)
				}

				// Each class in the graph becomes a type-safe destination. All of them share the
				// same typeMap, so argument types without a built-in NavType can still be decoded.
				NavigationGraph.graph.forEach { (kClass, content) ->
					destination(
						ComposeNavigatorDestinationBuilder(
							provider.getNavigator(ComposeNavigator::class.java),
							kClass,
							typeMap
						) {
							// Every screen runs ScreenSetup with the shared context before drawing
							// its content.
							ScreenSetup(context)
							content(context, it)
						}
					)
				}
			}
		}
	}
}
