/*
 * Runs queued work items in a background WorkManager job. The running list is read from a private
 * preferences file, and each item is turned into callables through the class-keyed getters in
 * callableGetter; the callables then run one at a time. The head item stays in the stored list
 * until its callables end, so a job scheduled again by scheduleIfIncomplete starts from that item.
 * A preference listener reloads the list when the file changes, and a counter makes it skip
 * reloads caused by the worker's own writes. A failing callable is logged and, when the incomplete
 * list is enabled, marked there; it does not end the job.
 */
package com.fenletix.android.services

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.support.AppRegistry
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * One instance plays both roles: doWork registers it as the listener on the same file that backs
 * Running and Incomplete, so writes to either list reach onSharedPreferenceChanged.
 */
class ItemProcessingWorker constructor(
    context: Context,
    params: WorkerParameters,
    private val notificationManager: NotificationManager,
    persistenceHelper: PersistenceHelper,
    private val powerManager: PowerManager
) : CoroutineWorker(context, params), SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {

        const val NOTIFICATION_ID: Int = 219201

        private val LOG_TAG = ItemProcessingWorker::class.java.simpleName

        /**
         * For one item, each getter of its class adds a list of callables; null results are
         * skipped and the rest are joined in getter order. A class with no entry yields no
         * callables, so its items are dropped without running anything.
         */
        internal val callableGetter = mutableMapOf<KClass<out WorkItem>, List<ItemProcessingWorker.(WorkItem) -> List<WorkItemCallable>?>>()

        init {
            // Runs once, when the companion is first initialized.
            NotificationId.request(NOTIFICATION_ID)

        }

        /**
         * Running and Incomplete both store under this one file name.
         */
        fun getSharedPreferences(context: Context) = context.getSharedPreferences(ItemProcessingWorker::class.java.simpleName + "_preferences", Context.MODE_PRIVATE)

        /**
         * Enqueues only when a running list is left over; with KEEP, an unfinished job of the same
         * unique name is kept and this request is dropped.
         */
        fun scheduleIfIncomplete(context: Context) {
            if (Running.getAll(context).isNotEmpty()) {
                OneTimeWorkRequestBuilder<ItemProcessingWorker>()
                        .addTag("ItemProcessingWorker")
                        .addTag("ProgressWorker")
                        .setInputData(workDataOf())
                        .setInitialDelay(0, TimeUnit.SECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.SECONDS)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build()
                        .let { workRequest ->
                            WorkManagerImpl.getInstance(context)
                                    .enqueueUniqueWork("ItemWorker", ExistingWorkPolicy.KEEP, workRequest)

                        }
            }
        }

    }

    object Running : CollectionPreferences<WorkItem>(WorkItem::class, "running", ItemProcessingWorker.Companion::getSharedPreferences)

    object Incomplete : CollectionPreferences<UUID>(UUID::class, "incomplete", ItemProcessingWorker.Companion::getSharedPreferences)

    /**
     * Built once on first use and reused by every getForegroundInfo call; its cancel action fires
     * WorkManager's cancel intent for this worker's id.
     */
    private val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(context, "channel_task")
                .setSmallIcon(AppRegistry.ic_launcher_simple)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setShowWhen(false)
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_delete,
                        context.getString(android.R.string.cancel),
                        WorkManager.getInstance(context).createCancelPendingIntent(id))
    }

    /**
     * Both the work loop and the listener replace this list; it is volatile so each thread sees
     * the latest one.
     */
    @Volatile
    var items: List<WorkItem> = listOf()
    // Counts own writes to the running list so the resulting preference change is ignored
    val skipUpdates = AtomicInteger(0)
    /**
     * Lets getForegroundInfo skip setting a title that has not changed.
     */
    var lastTitle = ""

    /**
     * Returns null when no getter is registered for the item's class.
     */
    private fun constructCallablesFor(item: WorkItem): MutableList<WorkItemCallable>? = callableGetter[item::class]
            ?.mapNotNull { it(this, item) }
            ?.flatten()
            ?.toMutableList()

    /**
     * Returns the head item's callables (none when its class has no getter, so it is dropped), or
     * null once no items remain.
     */
    private fun nextCallables(): MutableList<WorkItemCallable>? {
        // The body returns or breaks on its first pass, so it never repeats.
        while (items.isNotEmpty()) {
            (constructCallablesFor(items.getOrNull(0) ?: break) ?: mutableListOf())
                    .also { return it }
        }
        return null
    }

    /**
     * Any Exception from the callable is logged here and not rethrown, so later callables still
     * run; an Error still reaches doWork's runCatching.
     */
    private suspend fun invoke(callable: WorkItemCallable) {
        try {
            callable.run()
            // A success clears every null marker that earlier failures added.
            Incomplete.removeIf(applicationContext) { it == null }
        } catch (e: CancellationException) {
            logException(e)
        } catch (e: InterruptedException) {
            logException(e)
        } catch (e: Exception) {
            logException(e)
            // Rewrites the list as its non-null entries plus one null, so repeated failures keep a
            // single marker: [u1, null] becomes [u1, null] again.
            Incomplete.takeIf { it.enabled(applicationContext) }
                    ?.let { pref ->
                        pref.getAll(applicationContext)
                                .filterNotNull()
                                .plus(null)
                                .also { pref.set(applicationContext, it) }
                    }
        }
    }

    private fun logException(e: Throwable) {
        if (AppRegistry.DEBUG) {
            Log.println(Log.ERROR, LOG_TAG, "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}")
        } else {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // An empty running list ends the job with success before the listener or wake lock is
            // set up.
            items = Running.getAll(applicationContext).takeIf { it.isNotEmpty() }
                    ?: return@withContext Result.success()
            getSharedPreferences(applicationContext).registerOnSharedPreferenceChangeListener(this@ItemProcessingWorker)
            val wakeLock = try {
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ItemProcessingWorker::class.java.name)
                        ?.also { it.acquire() }
            } catch (e: Exception) {
                // If the wake lock cannot be made, the loop still runs without one.
                logException(e)
                null
            }
            // Holds any throwable so the cleanup below runs before getOrThrow rethrows it.
            kotlin.runCatching {
                // For [A, B], where A yields two callables and B's class has no getter: A1 and A2
                // run, A is popped and written; B gets an empty list, so it is popped at once;
                // then nextCallables returns null.
                var callables = nextCallables()
                while (callables != null) {
                    // Once the worker is no longer active, each remaining item is popped without
                    // running its callables, so the outer loop still drains the list.
                    while (isActive && callables.isNotEmpty()) {
                        invoke(callables.removeAt(0))
                    }
                    // The head item is dropped only after its callable queue drains or the worker
                    // stops being active, so the persisted running list always starts with the
                    // item still in progress. The pop and its write hold the lock that the listener's
                    // reload holds, so an outside change is not overwritten halfway.
                    synchronized(this@ItemProcessingWorker) {
                        items = items.subList(1, items.size)
                        skipUpdates.incrementAndGet()
                        Running.set(applicationContext, items)
                        callables = nextCallables()
                    }
                }
            }.also {
                // The cleanup runs whether the loop finished or threw.
                wakeLock?.release()
                getSharedPreferences(applicationContext).unregisterOnSharedPreferenceChangeListener(this@ItemProcessingWorker)
                setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
                notificationManager.cancel(NOTIFICATION_ID)
                // The listener is removed before this step, so clearing the list does not reload
                // items.
                Running.reset(applicationContext)
                it.getOrThrow()
            }
            return@withContext Result.success()
        }
    }

    /**
     * The title is applied only when it changes. The bar is always indeterminate, and the
     * foreground service type is passed as 0.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        createNotificationChannels(applicationContext)
        val title = applicationContext.getString(R.string.app_name)
        return notificationBuilder
                .also {
                    if (title != null && title != lastTitle) {
                        it.setTicker(title)
                        it.setContentTitle(title)
                        lastTitle = title
                    }

                    it.setProgress(0, 0, true)
                }
                .build()
                .let { ForegroundInfo(NOTIFICATION_ID, it, 0) }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        synchronized(this) {
            // A nonzero count means the worker has a write of its own pending, so one count is
            // used up instead of reloading.
            if (skipUpdates.get() == 0) {
                items = Running.getAll(applicationContext)
            } else {
                skipUpdates.decrementAndGet()
            }
        }
    }

}
