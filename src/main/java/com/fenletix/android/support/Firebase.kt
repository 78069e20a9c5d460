/*
 * Sends analytics events by first turning a loose parameter map into a Bundle. Outside debug
 * builds, the Bundle is then passed to FirebaseAnalytics. The nullable-context overload is the
 * entry point for Java callers.
 */
package com.fenletix.android.support

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A null params map yields an empty Bundle, and the event is still logged.
 */
fun Context.log(event: String, params: Map<String, Any?>?) = applicationContext.run {
    val bundle = Bundle().apply {
        // Types are tested in this order, and any unmatched value, including null, is stored via
        // toString as a String extra.
        params?.forEach { (key, value) ->
            when (value) {
                is Double -> putDouble(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                else -> putString(key, value?.toString())
            }
        }
    }
    // The Bundle is built even in debug builds but is only sent outside them.
    if (!AppRegistry.DEBUG) {
        FirebaseAnalytics.getInstance(applicationContext).logEvent(event, bundle)
    }
}

/**
 * Without a context nothing is sent.
 */
@JvmName("logEvent")
fun log(context: Context?, event: String, params: Map<String, Any?>) = context?.log(event, params)
