/*
 * Holds progress state for the UI: value is null when idle and -1 while an indeterminate task
 * runs. execute marks progress as indeterminate, then runs body in the view model's scope and
 * clears the state after body returns.
 */
package com.fenletix.android.ui.compose.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ProgressViewModel : ViewModel() {
	private val _value = MutableStateFlow<Float?>(null)
	val value = _value.asStateFlow()

	private val _inProgress = MutableStateFlow(false)

	private val _isBlocking = MutableStateFlow(false)
	val isBlocking = _isBlocking.asStateFlow()

	fun execute(context: CoroutineContext = EmptyCoroutineContext, body: suspend () -> Unit) {
		setIndeterminate()
		// context can choose a dispatcher. With the default, the launch uses the scope's own
		// context.
		viewModelScope.launch(context) {
			body()
			stop()
		}
	}

	fun setIndeterminate() {
		_value.value =  -1f
		_inProgress.value = true
		_isBlocking.value = false
	}

	fun stop() {
		_value.value = null
		_inProgress.value = false
		_isBlocking.value = false
	}
}
