/*
 * Routes diagnostics by AppRegistry.DEBUG, sending them to logcat in debug builds and to
 * Crashlytics otherwise. The custom-key helpers keep a breadcrumb trail in a list owned by the
 * caller. Each time the trail changes, they publish the whole trail again under one Crashlytics
 * key.
 */
package com.fenletix.android.support

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.locks.ReentrantReadWriteLock

private val lock = ReentrantReadWriteLock()
private val cache = mutableMapOf<Any, Any>()

/**
 * Mutates the caller's list, then sends the full trail, so ["Home"] plus "Settings" sets the key
 * to "Home > Settings".
 */
fun crashlyticsAddCustomKey(list: ArrayList<String>, key: String, value: String) = with(list) {
    add(value)
    FirebaseCrashlytics.getInstance().setCustomKey(key, joinToString(" > "))
}

private val lock2 = ReentrantReadWriteLock()
private val cache2 = mutableMapOf<Any, Any>()

/**
 * Swaps the newest breadcrumb instead of adding one; on an empty list it behaves like
 * crashlyticsAddCustomKey.
 */
fun crashlyticsReplaceLastCustomKey(list: ArrayList<String>, key: String, value: String) = with(list) {
    if (isNotEmpty()) removeAt(lastIndex)
    add(value)
    FirebaseCrashlytics.getInstance().setCustomKey(key, joinToString(" > "))
}

/**
 * The tag is only used for the logcat line; Crashlytics receives the bare message.
 */
fun log(message: String, tag: String = "ApolloHelper") = if (AppRegistry.DEBUG) {
    Log.println(Log.ERROR, tag, message)
} else {
    FirebaseCrashlytics.getInstance().log(message)
}

/**
 * Debug builds print the exception to logcat; other builds report it to Crashlytics.
 */
fun logException(tag: String?, e: Throwable) = if (AppRegistry.DEBUG) {
    // The headline falls back from localized message to message to the class's simple name, so it
    // is never "null".
    Log.println(Log.ERROR, tag, "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}")
} else {
    FirebaseCrashlytics.getInstance().recordException(e)
}
