/*
 * Broadcast receiver that passes every received intent straight to DeepLink.resolve and adds no
 * filtering of its own.
 */
package com.fenletix.android.interaction

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Resolves ACTION_VIEW broadcasts as deep links while the main activity is in the foreground.
 */
class ActionActivityBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = DeepLink.resolve(intent)
}
