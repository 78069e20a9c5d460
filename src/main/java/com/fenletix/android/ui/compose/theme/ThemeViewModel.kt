/*
 * Exposes the selected theme as a StateFlow, loading it on the IO dispatcher at creation and
 * reloading it whenever its key changes in the "preferences" shared preferences. The listener is
 * registered in init and removed in onCleared, so updates arrive only while the ViewModel is
 * alive.
 */
package com.fenletix.android.ui.compose.theme

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.ui.compose.UiPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ThemeViewModel(
	private val context: Context
) : ViewModel() {

	/**
	 * Starts at Theme.DEFAULT, so collectors get a value before the first read completes.
	 */
	private val _theme: MutableStateFlow<Theme> = MutableStateFlow(Theme.DEFAULT)
	val theme: StateFlow<Theme> = _theme.asStateFlow()

	/**
	 * Held in a field so the same instance can be unregistered in onCleared; changes to other keys
	 * are ignored.
	 */
	private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
		if (key == UiPreferences.SelectedTheme.key) {
			// The read runs off the main thread because the listener is called on it.
			viewModelScope.launch(Dispatchers.IO) {
				_theme.value = UiPreferences.SelectedTheme.get(context)
			}
		}
	}

	init {
		viewModelScope.launch(Dispatchers.IO) {
			_theme.value = UiPreferences.SelectedTheme.get(context)
		}
		context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(preferenceListener)
	}

	override fun onCleared() {
		context.sharedPreferences("preferences").unregisterOnSharedPreferenceChangeListener(preferenceListener)
	}
}
