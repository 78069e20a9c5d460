/*
 * Keeps the splash screen's state as read-only flows over private mutable ones: callers push
 * status text, progress and a failure flag through the setters, while the root-warning flag is
 * worked out once in the background when the model is created. That flag stays null until the
 * check ends, then holds true or false; dismissing it sets it false and can also save a
 * do-not-show-again choice.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.scottyab.rootbeer.RootBeer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StartupViewModel(val context: Context) : ViewModel() {

	private val _text = MutableStateFlow("")
	val text = _text.asStateFlow()

	private val _progress = MutableStateFlow(0f)
	val progress = _progress.asStateFlow()

	private val _showRootedDeviceWarning = MutableStateFlow<Boolean?>(null)
	val showRootedDeviceWarning = _showRootedDeviceWarning.asStateFlow()

	private val _isFailed = MutableStateFlow(false)
	val isFailed = _isFailed.asStateFlow()

	init {
		viewModelScope.launch(Dispatchers.IO) {
			// The saved opt-out is read first, so the root probes run only when it is unset; any
			// single positive probe is enough to show the warning.
			val showRootedDeviceWarning = !DoNotShowRootedWarning.get(context) && RootBeer(context).let { rb ->
				rb.detectRootManagementApps() ||
						rb.detectPotentiallyDangerousApps() ||
						rb.checkForBinary("su") ||
						rb.checkForDangerousProps() ||
						rb.checkForRWPaths() ||
						rb.detectTestKeys() ||
						rb.checkSuExists() ||
						rb.checkForRootNative() ||
						rb.checkForBinary("magisk")
			} == true
			_showRootedDeviceWarning.value = showRootedDeviceWarning
		}
	}

	fun setText(text: String) {
		_text.value = text
	}

	fun setProgress(progress: Float) {
		_progress.value = progress
	}

	fun setIsFailed(isFailed: Boolean) {
		_isFailed.value = isFailed
	}

	fun dismissRootedWarning(doNotShowAgain: Boolean) {
		_showRootedDeviceWarning.value = false
		if (doNotShowAgain)
			// Only the saved choice is written off the main thread; the flag above is already
			// false by then.
			viewModelScope.launch(Dispatchers.IO) {
				DoNotShowRootedWarning.set(context, true)
			}
	}
}
