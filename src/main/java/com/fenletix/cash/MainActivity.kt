/*
 * Entry activity that shows MainView inside AppTheme with Compose. Its base context is wrapped
 * before attach, and Hilt fills mainActivityConcern before the body of onCreate runs.
 */
package com.fenletix.cash

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fenletix.android.splash_screen.MainActivityConcern
import com.fenletix.android.ui.compose.theme.createLightDarkThemeContext
import com.fenletix.logbook.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Set by the base class's injection listener, so it is ready once super.onCreate returns.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mainActivityConcern: MainActivityConcern

    companion object {
        /** Key of the large-data-without-Wi-Fi setting (network/NetworkPreference.LargeDataWithoutWifi). */
        const val PREFERENCE_LARGE_DATA_WITHOUT_WIFI = "largeDataWithoutWifi"
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base stays null through the safe call. Otherwise every resource lookup goes
        // through the context that createLightDarkThemeContext returns.
        super.attachBaseContext(newBase?.createLightDarkThemeContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app's colours and type, light or dark as the selected theme says (ThemeViewModel)
        setContent {
            AppTheme { MainView() }
        }
    }
}
