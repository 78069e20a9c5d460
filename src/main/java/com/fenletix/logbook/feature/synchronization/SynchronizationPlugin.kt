/*
 * Connects the logbook's cloud synchronization to account, network and preference events. The
 * constructor attaches handlers for sign-in state, HTTP 401 errors, login, logout and preference
 * changes. It also adds three settings items. During preparation, the Enabled preference is set
 * false at the start and true at the end. prepare schedules the token workers and, when allowed,
 * periodic synchronization. The Firebase messaging token reaches the server along two paths,
 * fetched directly or read from the FirebaseTokenUnprocessed preference, and both set
 * FirebaseTokenSynchronized true after the mutation.
 */
package com.fenletix.logbook.feature.synchronization

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloHttpException
import com.google.firebase.messaging.FirebaseMessaging
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.auth.onLoginActions
import com.fenletix.android.auth.onLogoutActions
import com.fenletix.android.interaction.Callback
import com.fenletix.android.network.apolloExceptionHandlers
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.preferences.sharedPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPreparationAware
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.logbook.feature.settings.api.SettingsApi
import com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import com.fenletix.logbook.graphql.SetMessageTokenMutation
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SynchronizationPlugin(private val context: Context,
                            private val account: ApplicationAccount,
                            private val apolloClient: ApolloClient
) : Plugin, PluginPrepare, PluginPreparationAware, SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        private val LOG_TAG = SynchronizationPlugin::class.simpleName
    }

    init {
        // Signing in schedules the Google token worker, while signing out schedules
        // TokenUpdateWorker with false as its second argument.
        ApplicationAccount.onSignedListeners.add { state ->
            if (state.isSignedIn) GoogleTokenUpdateWorker.schedule(context)
            else TokenUpdateWorker.schedule(context, false)
        }
        // Added to the shared Apollo exception handlers, so it sees failures from any Apollo call
        // that uses them; exceptions that are not ApolloHttpException, or have another status, are
        // ignored.
        apolloExceptionHandlers.add(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
                // Unauthorized: force a token refresh
                if ((exception as? ApolloHttpException)?.statusCode == 401)
                    TokenUpdateWorker.schedule(context, true)
            }
        })
        // Registers this plugin for changes in the "preferences" file; cleanup is empty and does
        // not unregister it.
        context.sharedPreferences("preferences")
            .registerOnSharedPreferenceChangeListener(this)
        // Login turns on automatic synchronization and photo upload together, on the IO
        // dispatcher.
        onLoginActions.add {
            withContext(Dispatchers.IO) {
                SynchronizationPreferences.Auto.set(context, true)
                SynchronizationPreferences.GoogleDrivePhotos.set(context, true)
            }
        }
        // Logout first turns both preferences off, then clears synchronized data, all on the IO
        // dispatcher.
        onLogoutActions.add {
            withContext(Dispatchers.IO) {
                SynchronizationPreferences.Auto.set(context, false)
                SynchronizationPreferences.GoogleDrivePhotos.set(context, false)
                Callback.CLEAR_SYNCHRONIZED_DATA.call()
            }
        }

        // Synchronization settings
        SettingsApi.addItemTo(
            R.string.preferences_category_cloud,
            10
        ) { synchronizeSettingsItem(it) }
        SettingsApi.addItemTo(
            R.string.preferences_category_cloud,
            11
        ) { uploadPhotosSettingsItem(it) }
        // The server URL setting goes into the expert mode category instead of the cloud category
        // used above.
        SettingsApi.addItemTo(
            R.string.preferences_expert_mode_title,
            200
        ) { serverUrlBaseSettingsItem(it) }
    }


    override suspend fun beforePreparationStarts() = withContext(Dispatchers.Main) {
        SynchronizationPreferences.Enabled.set(context, false)
    }

    override suspend fun afterPreparationFinishes() = withContext(Dispatchers.Main) {
        SynchronizationPreferences.Enabled.set(context, true)
    }

    /**
     * Both token workers are scheduled unconditionally. Periodic synchronization needs both
     * conditions, so a signed-in user with Auto false gets no periodic work.
     */
    override suspend fun prepare() = withContext(Dispatchers.Main) {
        TokenUpdateWorker.schedule(context, false)
        GoogleTokenUpdateWorker.schedule(context)
        // Automatic synchronization runs periodically while signed in
        if (account.isSignedIn && SynchronizationPreferences.Auto.get(context))
            SynchronizationWorker.schedulePeriodic(context)
        updateFirebaseToken(context)
    }

    override suspend fun cleanup() {
    }

    private fun updateFirebaseToken(context: Context) {
        // Reset before the asynchronous fetch, so the flag stays false when the token task fails
        // and the listener returns early.
        SynchronizationPreferences.FirebaseTokenSynchronized.set(context, false)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            val token = task.result.toString()
            if (AppRegistry.DEBUG) Log.d(LOG_TAG, "Refreshed token: $token")
            // MainScope creates a new scope on each call, so the upload is not tied to this plugin
            // or any lifecycle.
            MainScope().launch(Dispatchers.IO) {
                apolloClient.mutation(SetMessageTokenMutation(token))
                    .executeLoggingErrors()
                // Reached only after executeLoggingErrors returns, so the flag records that the
                // mutation was attempted with this token.
                SynchronizationPreferences.FirebaseTokenSynchronized.set(context, true)
            }
        }
    }

    /**
     * Second path for tokens written by other code into the preferences file: the stored value is
     * read on the IO dispatcher and sent with the same mutation.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any other key, including null, is ignored.
        if (key == SynchronizationPreferences.FirebaseTokenUnprocessed.key) {
            MainScope().launch(Dispatchers.IO) {
                val tokenValue = SynchronizationPreferences.FirebaseTokenUnprocessed.get(context)
                apolloClient.mutation(SetMessageTokenMutation(tokenValue))
                    .executeLoggingErrors()
                SynchronizationPreferences.FirebaseTokenSynchronized.set(context, true)
            }
        }
    }
}
