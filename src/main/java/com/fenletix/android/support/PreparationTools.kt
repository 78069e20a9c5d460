/*
 * Runs guarded background work. oneTimeMigration runs a block once per preferences flag named
 * after the receiver's class. preparationPart runs a block on a dispatcher unless rateLimit skips
 * it. It also times the block and logs or reports failures instead of rethrowing them.
 */
package com.fenletix.android.support

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Any.oneTimeMigration(context: Context, scheduler: CoroutineDispatcher = Dispatchers.IO, block: suspend () -> Unit) {
	val tag = this::class.simpleName
	val migrationPrefsName = "${context.packageName}_one_time_migrations"
	val migrationTimestamp = "$tag-remove-synchronization"

	val pref = context.getSharedPreferences(migrationPrefsName, Context.MODE_PRIVATE)
	val hasAlreadyMigrated = pref.getBoolean(migrationTimestamp, false)
	// The flag is saved before the block runs, so a failing block is not retried.
	if (!hasAlreadyMigrated) pref.edit().putBoolean(migrationTimestamp, true).apply()

	if (!hasAlreadyMigrated) {
		withContext(scheduler) { block.invoke() }
	}
}

suspend fun preparationPart(owner: Any, context: Context, scheduler: CoroutineDispatcher = Dispatchers.IO, name: String, block: suspend () -> Unit) {
	val tag = owner::class.simpleName
	// A limit of 0 makes rateLimit return false without storing anything, so the part always runs.
	val skipped = context.rateLimit(tag, name, 0L)
	if (!skipped) {
		withContext(scheduler) {
			val start = System.currentTimeMillis()
			try {
				block.invoke()
			} catch (e: Throwable) {
				// Failures never propagate; debug builds log the stack trace, and other builds
				// report it to Crashlytics.
				if (AppRegistry.DEBUG) Log.e(tag, "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}")
				else FirebaseCrashlytics.getInstance().recordException(e)
			}
			val end = System.currentTimeMillis()
			Log.d(tag, "prepare::$name took ${end - start}ms")
		}
	}
}

fun Context.rateLimit(tag: String?, name: String, rateLimit: Long): Boolean {
	if (rateLimit > 0) {
		val prefsName = "${packageName}_last_run"
		val rateLimitName = "lastRun-$tag-$name"
		val pref = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
		val lastRun = pref.getLong(rateLimitName, 0)
		val now = System.currentTimeMillis()
		// Example: last run 1000 and a limit of 500 means calls are skipped while now is below
		// 1500.
		if (lastRun + rateLimit > now) {
			Log.d(tag, "prepare::$name skipped ($prefsName/$rateLimitName)")
			return true
		}
		// The time is stored only on runs, so skipped calls don't extend the window.
		pref.edit().putLong(rateLimitName, now).apply()
	}
	return false
}
