/*
 * Base service that records each callback's progress for crash reports and drives a lifecycle
 * registry from Android service callbacks. Every callback passes liveCycle and an "-ing" stage
 * label to crashlyticsAddCustomKey before its work, then its past form to
 * crashlyticsReplaceLastCustomKey after. The registry moves to CREATED in onCreate, to STARTED on
 * each start command and to DESTROYED in onDestroy. Unbind, rebind and destroy are final, so
 * subclasses can only hook create, start and bind.
 */
package com.fenletix.android.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.support.crashlyticsAddCustomKey
import com.fenletix.android.support.crashlyticsReplaceLastCustomKey

@Suppress("unused")
abstract class EnhancedService : Service(), LifecycleOwner {
    /**
     * Shared list handed to the crash-key helpers on every callback; this class only passes it
     * along and never reads it.
     */
    val liveCycle = arrayListOf<String>()
    private var _lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Builds the registry on first read and caches it in the backing field, so this property and
     * lifecycle always return the same instance.
     */
    val lifecycleRegistry
        get() = _lifecycleRegistry
                ?: LifecycleRegistry(this)
                        .also { _lifecycleRegistry = it }
    final override val lifecycle
        get() = lifecycleRegistry

    override fun onBind(intent: Intent): IBinder? {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "binding")
        // Returns null, so binding yields no interface unless a subclass overrides this method.
        return null.also { crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "bound") }
    }

    override fun onCreate() {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "creating")
        super.onCreate()
        createNotificationChannels(applicationContext)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "command_starting")
        @Suppress("DEPRECATION")
        return super.onStartCommand(intent, flags, startId).also {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
            crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "command_started")
        }
    }

    final override fun onUnbind(intent: Intent): Boolean {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "unbinding")
        return super.onUnbind(intent).also { crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "unbound") }
    }

    final override fun onRebind(intent: Intent) {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "rebinding")
        super.onRebind(intent)
        crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "rebound")
    }

    final override fun onDestroy() {
        crashlyticsAddCustomKey(liveCycle, this::class.simpleName.toString(), "destroying")
        // Checks the backing field, not the property, so a service whose lifecycle was never read
        // does not create a registry only to destroy it.
        if (_lifecycleRegistry != null) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
        super.onDestroy()
        crashlyticsReplaceLastCustomKey(liveCycle, this::class.simpleName.toString(), "destroyed")
    }

}
