/*
 * Exposes the expert-mode preference as a StateFlow. The value starts false and is loaded on an IO
 * coroutine at creation. It is reloaded each time the ExpertMode key changes in the "preferences"
 * shared preferences. The listener is registered at construction and removed in onCleared.
 */
package com.fenletix.cash

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.preferences.sharedPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _inExpertMode = MutableStateFlow(false)
    val inExpertMode = _inExpertMode.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _inExpertMode.value = CommonPreferences.ExpertMode.get(context)
        }
    }

    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a listener held
     * nowhere else could be collected and stop firing.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == CommonPreferences.ExpertMode.key) {
            // The change callback arrives on the main thread, so the read is moved to IO as in the
            // first init.
            viewModelScope.launch(Dispatchers.IO) {
                _inExpertMode.value = CommonPreferences.ExpertMode.get(context)
            }
        }
    }

    /**
     * This init must stay below preferencesListener. Initializers run in textual order, and above
     * it the listener would still be null.
     */
    init {
        context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    override fun onCleared() {
        // Unregisters so the app-wide preferences stop calling into a cleared model.
        context.sharedPreferences("preferences").unregisterOnSharedPreferenceChangeListener(preferencesListener)
    }
}
