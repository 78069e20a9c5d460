/*
 * Lifecycle observer that attaches to an activity and runs app-wide work at its transitions. It
 * creates notification channels on create. On each resume it advances the shared
 * ApplicationLifecycleOwner, notifies foreground plugins, registers the ACTION_VIEW receiver and
 * resolves the activity's intent as a deep link. The receiver is unregistered on pause, so
 * registration and removal pair up across resumes and pauses.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.interaction.ActionActivityBroadcastReceiver
import com.fenletix.android.interaction.DeepLink
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.PluginOnForeground
import com.fenletix.android.support.mainHandler

class MainActivityConcern(
    /** @suppress */
    val context: Context,
    val activity: ComponentActivity,
) : DefaultLifecycleObserver {
    /** @suppress */
    private val actionReceiver: ActionActivityBroadcastReceiver by lazy { ActionActivityBroadcastReceiver() }

    /** @suppress */
    override fun onCreate(owner: LifecycleOwner) {
        createNotificationChannels(context)
    }

    /** @suppress */
    override fun onPause(owner: LifecycleOwner) {
        // Removes the same lazily created receiver instance that onResume registered.
        context.unregisterReceiver(actionReceiver)
    }

    /** @suppress */
    override fun onResume(owner: LifecycleOwner) {
        // Moves the owner from CREATED, set in the application's onCreate, through STARTED to
        // RESUMED.
        ApplicationLifecycleOwner.setCurrentState(Lifecycle.State.STARTED)
        ApplicationLifecycleOwner.setCurrentState(Lifecycle.State.RESUMED)
        AppRegistry.plugins.filterIsInstance<PluginOnForeground>().forEach { it.onForeground() }
        // Not exported, so only broadcasts from within the app reach the receiver.
        ContextCompat.registerReceiver(context, actionReceiver, IntentFilter(Intent.ACTION_VIEW), ContextCompat.RECEIVER_NOT_EXPORTED)
        DeepLink.resolve(activity.intent)
        // Clearing the intent stops a later resume from resolving the same deep link again.
        activity.intent = null
    }

    /**
     * Lifecycle observers are added on the main thread; calls from other threads are posted to
     * mainHandler and attach later, not before this returns.
     */
    fun onAttach(lifecycleOwner: LifecycleOwner) {
        val body = { lifecycleOwner.lifecycle.addObserver(this) }
        // Attach on the main thread, directly when already there
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            body()
        } else {
            mainHandler.post { body() }
        }
    }

}
