/*
 * Runs background synchronization of every registered definition under WorkManager, either on a
 * periodic schedule or as a one-time request that restores the periodic schedule when it finishes.
 * doWork first passes guard, then picks a sync type from the input data and the stored state.
 * measureWithResult then wraps synchronize, which walks the dependency-ordered definitions and
 * dispatches each one through synchronizeDefinition. A failure in one definition is counted in
 * numExceptions instead of stopping the run, and a nonzero count becomes a retry. The stored state
 * moves from STARTED to SUCCESS or FAILED, and the ongoing notification and progress data are
 * updated while definitions run and cleared in finally blocks.
 */
package com.fenletix.logbook.feature.synchronization.workers

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.log
import com.fenletix.android.support.packageInfo
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.support.exceptions.UserException
import com.fenletix.android.ui.compose.navigation.NavigationAction
import com.fenletix.logbook.feature.synchronization.R
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences
import com.fenletix.logbook.feature.synchronization.SynchronizationRegistration
import com.fenletix.logbook.feature.synchronization.SynchronizationRegistry
import com.fenletix.logbook.feature.synchronization.synchronization.SyncType
import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Dependencies arrive through the constructor, so a factory must supply the notification manager,
 * account and persistence helper; persistenceHelper is only used to build the definitions.
 */
@Deprecated("")
class SynchronizationWorker(
    context: Context,
    params: WorkerParameters,
    private val notificationManager: NotificationManager,
    private val applicationAccount: ApplicationAccount,
    persistenceHelper: PersistenceHelper
) : CoroutineWorker(context, params) {

    companion object {

        val LOG_TAG = SynchronizationWorker::class.simpleName

        val NOTIFICATION_SYNCHRONIZATION_ID = NotificationId.request(119801)

        /**
         * Schedules the synchronization to happen every 6 hours
         */
        fun schedulePeriodic(context: Context,
                             existingPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP) {
            // Runs every 6 hours with a 5-hour flex window, so each run may start anywhere in the
            // last 5 hours of its period. It needs an unmetered network unless large data without
            // Wi-Fi is allowed, and it needs a battery that is not low. Failures retry with a
            // linear backoff starting at one minute.
            val periodicSyncRequest = PeriodicWorkRequestBuilder<SynchronizationWorker>(6, TimeUnit.HOURS, 5, TimeUnit.HOURS)
                .addTag("SynchronizationWorker")
                .addTag("SynchronizationWorker.Periodic")
                .setInputData(workDataOf("type" to SyncType.FULL.name))
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(if (NetworkPreference.LargeDataWithoutWifi.get(context.applicationContext))
                        NetworkType.CONNECTED
                    else
                        NetworkType.UNMETERED)
                    .setRequiresBatteryNotLow(true)
                    .build())
                .build()
            // The unique name keeps a single periodic chain; with the default KEEP policy an
            // already scheduled chain is left unchanged.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("SynchronizationWork", existingPolicy, periodicSyncRequest)
        }

        /**
         * Requests one synchronization of the given type; once it has run, the periodic schedule
         * is restored (finishMeasurement). A request already waiting is kept.
         */
        fun schedule(context: Context, type: SyncType = SyncType.FULL) {
            // Unlike the periodic request, this one only needs a connected network and ignores the
            // battery level.
            val oneTimeSyncRequest = OneTimeWorkRequestBuilder<SynchronizationWorker>()
                .addTag("SynchronizationWorker")
                .addTag("SynchronizationWorker.OneTime")
                .setInputData(workDataOf("type" to type.name))
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("SynchronizationWork.OneTime", ExistingWorkPolicy.KEEP, oneTimeSyncRequest)
        }


    }

    /**
     * Built once per worker and reused by buildNotification, which changes the title, text and
     * progress on each call. The cancel action carries this worker's id, so tapping it cancels
     * this run through WorkManager.
     */
    private val builder: NotificationCompat.Builder by lazy {
        return@lazy NotificationCompat.Builder(context, "channel_task").apply {
            setOnlyAlertOnce(true)
            setSmallIcon(AppRegistry.ic_launcher_simple)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
            priority = NotificationCompat.PRIORITY_MIN
            setShowWhen(false)
            setAutoCancel(false)
            setOngoing(true)
            setContentIntent(NavigationAction.OPEN_APPLICATION_ACTION.pendingIntent(applicationContext))
            addAction(android.R.drawable.ic_delete, context.getString(android.R.string.cancel),
                WorkManager.getInstance(context).createCancelPendingIntent(id))
        }
    }

    /**
     * Each registration supplies a definition and the simple names of the models it depends on;
     * the list is resolved on first use in doWork.
     */
    private val definitions: List<SynchronizationDefinition<*>> by lazy {
        SynchronizationRegistry.synchronizations
            .map { it.extension as SynchronizationRegistration<*> }
            .map { it.definition(context, persistenceHelper) to it.dependencies() }
            .toMutableList()
            .let { remaining ->
                // Orders the definitions so that each one comes after all of its dependencies
                val sorted = mutableListOf<SynchronizationDefinition<*>>()
                repeat(remaining.size) {
                    // Each pass takes the first remaining entry that has no dependencies or whose
                    // dependency names all match model simple names already sorted. Example: the
                    // entries [B needs A, A needs none] give A on pass one and B on pass two.
                    val index = remaining.indexOfFirst { r ->
                        r.second.isNullOrEmpty() || sorted.map { it.model.simpleName }.containsAll(r.second.orEmpty())
                    }
                    sorted.add(remaining[index].first)
                    remaining.removeAt(index)
                }
                if (remaining.isNotEmpty())
                    throw RuntimeException("Not all definitions are used! Remaining: ${
                    remaining.joinToString(",") { it.first::class.simpleName.toString() }}")
                sorted
            }
    }


    /**
     * Counts the definitions that failed in synchronize; doWork treats any nonzero count as
     * failure.
     */
    private var numExceptions: Long = 0L

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            if (!guard())
                return@withContext Result.success()
            // Any stored state other than SUCCESS, including a run left at STARTED, makes this run
            // a restart.
            val restart = SynchronizationPreferences.State.get(applicationContext) != SynchronizationPreferences.State.Value.SUCCESS
            // An unknown or missing type name falls through to the default. Examples: input FULL
            // with a FAILED state gives RESYNC, input PULL stays PULL whatever the state, and no
            // input gives FULL after a success and RESYNC otherwise.
            val syncType = inputData.getString("type")
                ?.let { type -> SyncType.entries.firstNotNullOfOrNull { if (it.name == type) it else null } }
                ?.let { if (it == SyncType.FULL && restart) SyncType.RESYNC else it }
                ?: if (restart) SyncType.RESYNC else SyncType.FULL
            // A false result, from counted failures or a caught exception, becomes Result.retry,
            // so WorkManager reruns the work with the linear backoff set when it was scheduled.
            measureWithResult {
                // STARTED is written before any work, so a run that stops midway is treated as a
                // restart next time.
                SynchronizationPreferences.State.set(applicationContext, SynchronizationPreferences.State.Value.STARTED)
                SynchronizationRegistry.synchronizations
                    .forEach { it.extension as SynchronizationRegistration<*> }
                synchronize(definitions, syncType)
                (numExceptions == 0L).also {
                    SynchronizationPreferences.State.set(applicationContext,
                        if (it) SynchronizationPreferences.State.Value.SUCCESS else SynchronizationPreferences.State.Value.FAILED)
                }
            }.let { if (it) Result.success() else Result.retry() }
        } finally {
            // Clears the notification on every exit, including the early return when guard rejects
            // the run.
            cancelNotification()
        }
    }

    /**
     * Creates the notification channels before building the notification, which is posted on
     * channel_task.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        createNotificationChannels(applicationContext)
        return ForegroundInfo(NOTIFICATION_SYNCHRONIZATION_ID,
            buildNotification(0, 0,
                applicationContext.getString(R.string.synchronize_notification_prepare_text),
                null),
            0)
    }

    /**
     * A progressMax of 0 shows an indeterminate bar, and a null title falls back to the generic
     * synchronization text.
     */
    private fun buildNotification(progress: Int, progressMax: Int, title: String?, text: String?): Notification =
        builder.apply {
            setContentTitle(title ?: applicationContext.getString(R.string.synchronize_notification_text))
            setContentText(text)
            setProgress(progressMax, progress, progressMax == 0)
        }.build()

    @SuppressLint("MissingPermission")
    private suspend fun cancelNotification() {
        // Int.MAX_VALUE lies outside both the 0–100 percentages and the -1 that notify publishes,
        // so observers can tell this end marker apart.
        setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
        NotificationManagerCompat.from(applicationContext).cancel(null, NOTIFICATION_SYNCHRONIZATION_ID)
    }

    @SuppressLint("MissingPermission")
    private fun notify(progress: Int, progressMax: Int, title: String?, text: String?) {
        notificationManager.notify(NOTIFICATION_SYNCHRONIZATION_ID,
            buildNotification(progress, progressMax, title, text))
        // The percentage uses integer division, so 3 of 12 gives 25, and a progressMax of 0 gives
        // -1. synchronize only calls this with 0, 0, so runs publish -1.
        setProgressAsync(workDataOf(
            "progressPercent" to if (progressMax > 0) (progress * 100 / progressMax) else -1,
            "progressMessage" to text
        ))
    }

    /**
     * Returning false makes doWork end with success, so a skipped run is not retried. The version
     * check only applies when the installed version code is at least 2 and below the required
     * version.
     */
    private fun guard(): Boolean =
        if (!SynchronizationPreferences.Enabled.get(applicationContext)) {
            // Synchronizations disabled, just continue
            false
        } else if (PackageInfoCompat.getLongVersionCode(applicationContext.packageInfo).toInt()
                .let { it >= 2 && it < CommonPreferences.VersionRequired.get(applicationContext) }) {
            // Application is too outdated, skipping background synchronization
            if (AppRegistry.DEBUG)
                Log.w(LOG_TAG, String.format(
                    "Skipping Performing synchronization version: %d, required %d",
                    PackageInfoCompat.getLongVersionCode(applicationContext.packageInfo).toInt(),
                    CommonPreferences.VersionRequired.get(applicationContext)))
            false
        } else if (!applicationAccount.isSignedIn) {
            // Not signed in, skipping background synchronization
            //Cancel future executions
            WorkManager.getInstance(applicationContext).cancelAllWorkByTag("SynchronizationWorker.Periodic")
            // Cancelling by the Periodic tag stops the repeating schedule and leaves one-time
            // requests untouched.
            false
        } else {
            true
        }

    /**
     * Turns any Exception from the measurement into false: an InterruptedException without
     * logging, and any other exception after logging it through logFailure. The finally block runs
     * on every exit.
     */
    private suspend fun measureWithResult(measurement: suspend () -> Boolean): Boolean =
        Date().let { start ->
            var success = true
            try {
                success = measurement()
            } catch (e: InterruptedException) {
                success = false
            } catch (e: Exception) {
                logFailure(e, e::class.java.simpleName)
                success = false
            } finally {
                cancelNotification()
                finishMeasurement(start, success)
            }
            success
        }

    /**
     * Writes the final state and logs the start and end times with a 1 or 0 success flag. For
     * one-time runs, identified by tag, it also re-enqueues the periodic schedule with the KEEP
     * default.
     */
    private fun finishMeasurement(start: Date, success: Boolean) {
        SynchronizationPreferences.State.set(applicationContext,
            if (success) SynchronizationPreferences.State.Value.SUCCESS else SynchronizationPreferences.State.Value.FAILED)
        applicationContext.log("synchronize", mapOf(
            "start_date" to start.toIsoLocalDateTimeString(),
            "end_date" to Date().toIsoLocalDateTimeString(),
            "success" to (if (success) 1L else 0L)
        ))
        if ("SynchronizationWorker.OneTime" in tags)
            schedulePeriodic(applicationContext)
    }

    /**
     * Debug builds print the message and stack trace to logcat; other builds send only the
     * exception to Crashlytics.
     */
    private fun logFailure(exception: Exception, fallback: String) {
        if (AppRegistry.DEBUG) {
            Log.println(Log.ERROR, LOG_TAG,
                (exception.localizedMessage ?: exception.message ?: fallback)
                + "\n" + Log.getStackTraceString(exception))
        } else {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Definitions run in dependency order. A failure in one is logged and counted and the loop
     * moves on, while an InterruptedException is rethrown, so the remaining definitions are
     * skipped and measureWithResult reports failure.
     */
    private suspend fun synchronize(definitions: List<SynchronizationDefinition<*>>, type: SyncType) {
        definitions.forEach { definition ->
            try {
                notify(0, 0, applicationContext.getString(R.string.synchronize_notification_text), null)
                // Enabled is checked before each definition, so turning synchronization off stops
                // the run between definitions.
                if (!SynchronizationPreferences.Enabled.get(applicationContext))
                    throw InterruptedException("Synchronization disabled")
                synchronizeDefinition(definition, type)
            } catch (e: InterruptedException) {
                throw e;
            } catch (e: UserException) {
                logFailure(e, "UserException")
                numExceptions++
            } catch (e: Exception) {
                logFailure(e, e::class.java.simpleName)
                numExceptions++
            }
        }
    }

    private suspend fun synchronizeDefinition(definition: SynchronizationDefinition<*>,
                                              type: SyncType) {
        // Throws if the worker's coroutine has been cancelled, before any work is done for this
        // definition.
        coroutineContext.ensureActive()
        if (AppRegistry.DEBUG) Log.d(LOG_TAG, "Performing synchronization of ${definition.model}...")
        // The changes flag is read as a Boolean; a missing or non-Boolean value counts as false.
        val changesPushed = inputData.keyValueMap.let { values ->
            (values["changes"] as? Boolean) ?: false
        }
        when (type) {
            SyncType.RESYNC -> {
                definition.synchronize()
            }

            SyncType.PULL -> {
                definition.pull()
            }

            // PUSH only runs when changes is true and the input holds a semicolon-separated list
            // under the model's simple name with at least one entry that parses as a UUID.
            // Example: ";x;" drops the blank entries and pushes only if x parses. A missing key,
            // or a model without a simple name, skips the push.
            SyncType.PUSH -> if (changesPushed) {
                definition.model.simpleName?.let { name ->
                    inputData.getString(name)
                        ?.split(";")
                        ?.filter { it.isNotBlank() }
                        ?.mapNotNull { it.toUuidOrNull() }
                        .let { it.isNullOrEmpty() }
                        .takeIf { !it }
                        ?.let {
                            definition.push()
                        }
                }
            }

            // In this method FULL and RESYNC both end in definition.synchronize().
            SyncType.FULL -> {
                definition.lastSynchronizationTimestamp.let { timestamp ->
                    definition.synchronize()
                }
            }
        }
    }

}
