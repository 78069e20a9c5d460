/*
 * Routes back presses to a Compose lambda: one remembered callback calls the latest lambda,
 * follows the enabled flag, and stays registered with the dispatcher while the composable is
 * shown.
 */
package com.fenletix.android.ui.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun BackPressHandler(
	dispatcher: OnBackPressedDispatcher? = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
	enabled: Boolean = true,
	onBackPressed: () -> Unit
) {
	// Lets the single callback call a new lambda without being registered again.
	val currentOnBackPressed by rememberUpdatedState(onBackPressed)

	val backCallback = remember {
		object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				currentOnBackPressed()
			}
		}
	}

	// A disabled callback lets the back press through to the callbacks registered before it.
	SideEffect { backCallback.isEnabled = enabled }

	// A new dispatcher removes the callback from the old one first; a null dispatcher registers
	// nothing.
	DisposableEffect(dispatcher) {
		dispatcher?.addCallback(backCallback)
		onDispose {
			backCallback.remove()
		}
	}
}
