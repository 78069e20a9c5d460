/*
 * Receives broadcasts and dispatches each one to the ControlAction handler registered under the
 * intent's actionId extra, passing along the intent's extras.
 */
package com.fenletix.android.interaction.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.fenletix.android.interaction.ControlAction
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.extract

import java.util.Locale

class ControlBroadcastReceiver : BroadcastReceiver() {

    companion object {

        private val LOG_TAG = ControlBroadcastReceiver::class.simpleName
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (AppRegistry.DEBUG) Log.d(LOG_TAG, String.format(Locale.getDefault(), "#onReceive(%s, %s)", context, intent))
        val actionId = intent.extract<String>("actionId")
        // If no handler matches, nothing runs; a missing extras bundle is replaced with an empty
        // one, so handlers always receive a Bundle.
        ControlAction.actions[actionId]?.invoke(context, intent.extras ?: Bundle())
    }
}
