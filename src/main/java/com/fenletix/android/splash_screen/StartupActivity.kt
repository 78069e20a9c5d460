/*
 * Shows the startup screen while a preparation service runs, then opens the main activity.
 * onCreate sets Compose content that observes StartupViewModel; once the rooted-device state is
 * known (and any warning dialog is closed), startPrepareService starts and binds
 * ApplicationPrepareService. The connection installs listeners that feed progress into the view
 * model. On success they record version preferences and launch mainActivityReference; on failure
 * they trigger a dialog that finishes the activity. Both lateinit companion properties must be
 * assigned before this activity runs.
 */
package com.fenletix.android.splash_screen

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.ui.compose.dialogs.rememberInformationDialog
import com.fenletix.android.ui.compose.theme.createLightDarkThemeContext
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.reflect.KClass

@AndroidEntryPoint
class StartupActivity : Hilt_StartupActivity() {

    companion object {

        /**
         * Activity class launched after successful preparation; reading it before assignment
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mainActivityReference: KClass<out Activity>
        /**
         * Composable that draws the startup screen from a percentage and a status message; it must
         * be assigned before the first composition.
         */
        lateinit var StartupView: @Composable (progress: Float, text: String) -> Unit
        val LOG_TAG = StartupActivity::class.simpleName
    }

    val viewModel: StartupViewModel by viewModels()
    /**
     * Together with the binding flag, this keeps bindService from running twice, since
     * startPrepareService can be reached from the effect and from both dialog buttons.
     */
    private var isApplicationMigrationServiceBound: Boolean = false
    private var isApplicationMigrationServiceBinding: Boolean = false

    private val applicationMigrationServiceConnection = object : ServiceConnection {
        // Kept so that onServiceDisconnected can detach the listeners it installed.
        private var applicationPrepareService: ApplicationPrepareService? = null

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            if (AppRegistry.DEBUG) Log.d(LOG_TAG, "onServiceConnected")
            // Assumes the service returns a LocalBinder wrapping an ApplicationPrepareService; any
            // other binder fails the cast with ClassCastException.
            val serviceBinder = service as LocalBinder<*>
            applicationPrepareService = serviceBinder.service as ApplicationPrepareService
            val activity = this@StartupActivity
            // Converts raw progress to a percentage, e.g. progress 3 of max 12 becomes 25f.
            applicationPrepareService?.progressListener = { message: CharSequence, progress: Int, max: Int ->
                viewModel.setText(message.toString())
                viewModel.setProgress((progress * 100f) / max)
            }
            applicationPrepareService?.finishListener = { success: Boolean ->
                if (success) {
                    // Clears the status before navigating away.
                    viewModel.setText("")
                    viewModel.setProgress(0f)

                    lifecycleScope.launch {
                        // Preference writes run off the main thread; VersionReminded is only ever
                        // raised to the current version code, never lowered.
                        withContext(Dispatchers.IO) {
                            ApplicationPreferences.VersionOpened.set(applicationContext, AppRegistry.versionCode)
                            if (ApplicationPreferences.VersionReminded.get(applicationContext) < AppRegistry.versionCode)
                                ApplicationPreferences.VersionReminded.set(applicationContext, AppRegistry.versionCode)
                        }
                        // Navigation happens on the main thread, and finishing removes the startup
                        // screen from the back stack.
                        withContext(Dispatchers.Main) {
                            startActivity(Intent(applicationContext, mainActivityReference.java))
                            activity.finish()
                        }
                    }
                } else {
                    // The isFailed state makes the composition show the failed-start dialog.
                    viewModel.setIsFailed(true)
                }
            }
            activity.isApplicationMigrationServiceBound = true
            activity.isApplicationMigrationServiceBinding = false
        }

        override fun onServiceDisconnected(name: ComponentName) {
            if (AppRegistry.DEBUG) Log.d(LOG_TAG, "onServiceDisconnected")
            // Swaps in no-op listeners so later service callbacks no longer reach this activity's
            // view model.
            applicationPrepareService?.progressListener = { _, _, _ -> }
            applicationPrepareService?.finishListener = { _ -> }

            val activity = this@StartupActivity
            activity.isApplicationMigrationServiceBound = false
            activity.isApplicationMigrationServiceBinding = false
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the app's light/dark theme before anything inflates.
        super.attachBaseContext(newBase?.createLightDarkThemeContext())
    }

    override fun onCreate(bundle: Bundle?) {
        // installSplashScreen is called before super.onCreate.
        val splashScreen = installSplashScreen()
        // Captured by the keep-on-screen condition and set by the first composition's effect.
        var isLoaded = false

        super.onCreate(bundle)

        // Keep the splash screen until the first composition has run
        splashScreen.setKeepOnScreenCondition { !isLoaded }

        // Keeps the current orientation until onDestroy switches back to SCREEN_ORIENTATION_USER.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        setContent {
            val progress by viewModel.progress.collectAsState()
            val text by viewModel.text.collectAsState()
            val showRootedDeviceWarning by viewModel.showRootedDeviceWarning.collectAsState()
            val isFailed by viewModel.isFailed.collectAsState()

            val informAboutRootedDevice = rememberInformationDialog(
                title = stringResource(R.string.rooted_dialog_title),
                content = stringResource(R.string.rooted_dialog_message),
                icon = Icons.Filled.Error,
                dismissText = stringResource(R.string.understood),
                onDismiss = { startPrepareService() },
                onConfirm = { startPrepareService() })
            // The warning state has three values: null means not known yet, so nothing starts;
            // true shows the dialog, whose buttons both start the service; false starts it at
            // once.
            LaunchedEffect(showRootedDeviceWarning) {
                if (showRootedDeviceWarning == true) {
                    informAboutRootedDevice.value = true
                } else if (showRootedDeviceWarning == false) {
                    startPrepareService()
                }
            }

            val informAboutFailedStart = rememberInformationDialog(
                title = stringResource(R.string.failed_to_start_dialog_title),
                content = stringResource(R.string.failed_to_start_dialog_message),
                icon = Icons.Filled.Error,
                dismissText = stringResource(R.string.close),
                onDismiss = { finish() },
                onConfirm = { finish() })
            // Either button of this dialog closes the activity.
            LaunchedEffect(isFailed) {
                if (isFailed) {
                    informAboutFailedStart.value = true
                }
            }

            StartupView(progress, text)
            // Keyed on Unit, so it runs once after the first composition and releases the splash
            // screen.
            LaunchedEffect(key1 = Unit) { isLoaded = true }
        }

        // Logs an app-open event stamped with the current local time.
        log("app_open", mapOf("start_date" to Date().toIsoLocalDateTimeString()))
    }

    private fun startPrepareService() {
        if (AppRegistry.DEBUG) Log.d(LOG_TAG, "startPrepareService")
        val intent = Intent(applicationContext, ApplicationPrepareService::class.java)
        // Forwards the launching intent's extras to the service, then adds the version code.
        this.intent.extras?.let { intent.putExtras(it) }
        intent.putExtra("versionCode", AppRegistry.versionCode)
        // The start request is sent on every call, but the bind below happens at most once while
        // bound or binding.
        applicationContext.startForegroundService(intent)
        if (!isApplicationMigrationServiceBound && !isApplicationMigrationServiceBinding) {
            isApplicationMigrationServiceBinding = true
            bindService(intent, applicationMigrationServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroy() {
        // Unbinds only from a completed binding; setting the binding flag also blocks
        // startPrepareService from binding again afterwards.
        if (isApplicationMigrationServiceBound && !isApplicationMigrationServiceBinding) {
            isApplicationMigrationServiceBinding = true
            unbindService(applicationMigrationServiceConnection)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        super.onDestroy()
    }
}
