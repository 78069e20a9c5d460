package com.fenletix.android.ui.compose.main

import android.widget.Toast
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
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
import androidx.compose.material3.rememberDrawerState
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.DisposableEffect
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
 * @param drawerContent content of the navigation drawer, no drawer when null
 * @param model main view model
 * @param keepScreenAlwaysOn keeps the screen on while its preference is set
 */
@Composable
fun ScaffoldMainView(
	typeMap: Map<KType, NavType<*>>,
	startDestination: StartPage,
	drawerContent: (@Composable ScreenContext.() -> Unit)? = null,
	model: ProgressViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
	keepScreenAlwaysOn: KeepScreenAlwaysOnViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
	val isAlwaysOn = keepScreenAlwaysOn.isAlwaysOn.collectAsState()
	val view = LocalView.current
	DisposableEffect(view, isAlwaysOn.value) {
		view.keepScreenOn = isAlwaysOn.value
		onDispose { view.keepScreenOn = false }
	}
	val icon: @Composable ScreenContext.() -> Unit = {}
	val progress = model.value.collectAsState()
	val isBlocking = model.isBlocking.collectAsState()
	val coroutineScope = rememberCoroutineScope()
	val navController = rememberNavController()
	val snackbarHostState = remember { SnackbarHostState() }
	val drawerState = rememberDrawerState(DrawerValue.Closed)
	val screenContext = ScreenContextImpl(navController, coroutineScope, snackbarHostState, drawerState.takeIf { drawerContent != null })

	ScaffoldMainView(
		context = screenContext,
		navController = navController,
		snackbarHostState = snackbarHostState,
		startDestination = startDestination,
		progress = if (isBlocking.value) progress.value else null,
		typeMap = typeMap,
		navigationIcon = { screenContext.icon() },
		drawerContent = drawerContent)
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
 * @param drawerContent content of the navigation drawer, opened through context.drawerState
 */
@Composable
internal fun ScaffoldMainView(
	context: ScreenContext,
	navController: NavHostController,
	snackbarHostState: SnackbarHostState,
	startDestination: StartPage,
	progress: Float? = null,
	typeMap: Map<KType, NavType<*>>,
	navigationIcon: @Composable () -> Unit,
	drawerContent: (@Composable ScreenContext.() -> Unit)? = null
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

	BackPressHandler(onBackPressed = onBack)

	val drawerState = context.drawerState
	if (drawerContent != null && drawerState != null) {
		// Back closes an open drawer before it reaches the navigation.
		BackPressHandler(enabled = drawerState.isOpen) { context.coroutineScope.launch { drawerState.close() } }
		ModalNavigationDrawer(
			drawerContent = { ModalDrawerSheet { context.drawerContent() } },
			drawerState = drawerState
		) {
			ScaffoldMainViewContent(context, navController, snackbarHostState, startDestination, progress, typeMap, navigationIcon)
		}
	} else {
		ScaffoldMainViewContent(context, navController, snackbarHostState, startDestination, progress, typeMap, navigationIcon)
	}
}

@Composable
private fun ScaffoldMainViewContent(
	context: ScreenContext,
	navController: NavHostController,
	snackbarHostState: SnackbarHostState,
	startDestination: StartPage,
	progress: Float?,
	typeMap: Map<KType, NavType<*>>,
	navigationIcon: @Composable () -> Unit
) {
	Scaffold(topBar = { context.TopBar(navigationIcon) },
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
					context.ScreenSetup()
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
							context.ScreenSetup()
							content(context, it)
						}
					)
				}
			}
		}
	}
}
