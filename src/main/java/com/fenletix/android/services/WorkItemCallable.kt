/*
 * Base for background jobs that wraps doWork in timing and analytics logging. run notes the start
 * time, calls doWork and sends a "WorkItemCallable" event with success "YES". On failure it sends
 * an event carrying the exception message instead. Cancellation goes through logCancellation, and
 * the other caught failures go through logError. Every event merges the subclass's
 * getFirebaseAnalyticsParams into the base fields.
 */
package com.fenletix.android.services

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.exceptions.UserException
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import java.util.Date
import java.util.concurrent.CancellationException

@Suppress("MemberVisibilityCanBePrivate", "WeakerAccess", "PropertyName", "CanBeParameter")
abstract class WorkItemCallable {
    companion object {
        val LOG_TAG = WorkItemCallable::class.simpleName
    }

    abstract fun getFirebaseAnalyticsParams(): Map<String, Any?>
    abstract suspend fun doWork()

    fun logError(e: Throwable, start: Date) {
        if (AppRegistry.DEBUG) {
            Log.println(
                Log.ERROR, LOG_TAG, (e.localizedMessage
                        ?: e.message
                        ?: e.javaClass.simpleName) + "\n" + Log.getStackTraceString(e)
            )
        } else {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // The event is named after the exception class. The subclass map is added last, so its
        // keys replace base keys of the same name.
        log(
            null, e.javaClass.simpleName, mapOf(
                "item_id" to null,
                "start_date" to start.toIsoLocalDateTimeString(),
                "end_date" to Date().toIsoLocalDateTimeString(),
                "success" to (e.message ?: e::class.simpleName)
            ) + this.getFirebaseAnalyticsParams()
        )
    }

    /**
     * Unlike logError, this never reports to Crashlytics, so in release builds a cancellation
     * reaches only the analytics event.
     */
    private fun logCancellation(e: Throwable, start: Date) {
        if (AppRegistry.DEBUG) {
            Log.println(
                Log.WARN, LOG_TAG, (e.localizedMessage
                        ?: e.message
                        ?: e.javaClass.simpleName) + "\n" + Log.getStackTraceString(e)
            )
        }
        log(
            null, "WorkItemCallable", mapOf(
                "item_id" to null,
                "start_date" to start.toIsoLocalDateTimeString(),
                "end_date" to Date().toIsoLocalDateTimeString(),
                "success" to (e.message ?: e::class.simpleName)
            ) + this.getFirebaseAnalyticsParams()
        )
    }

    suspend fun run() {
        val start = Date()
        try {
            doWork()
            log(
                null, "WorkItemCallable", mapOf(
                    "item_id" to null,
                    "start_date" to start.toIsoLocalDateTimeString(),
                    "end_date" to Date().toIsoLocalDateTimeString(),
                    "success" to "YES"
                ) + this.getFirebaseAnalyticsParams()
            )
        } catch (e: CancellationException) {
            // Catching CancellationException first keeps it from being logged as an error; it is
            // not rethrown, so run returns normally.
            logCancellation(e, start)
        } catch (e: UserException) {
            logError(e, start)
        } catch (e: VerifyError) {
            // VerifyError is an Error, not an Exception, so it needs its own clause; any other
            // Error propagates out of run.
            logError(e, start)
        } catch (e: Exception) {
            logError(e, start)
        }
    }
}
