/*
 * Downloads a zip from a URL into the app's help zip file as a background WorkManager job,
 * resuming an earlier partial download where it can. start enqueues a single unique job; doWork
 * reads the URL from the input data and has download fill a sibling ".part" file, which is moved
 * over the target only when it is complete. download runs one or more HTTP passes, sending a Range
 * header when bytes are already on disk. Progress goes both to WorkManager progress data and to
 * one ongoing notification built from a shared lazy builder. The finally block in doWork clears
 * that notification on every way out.
 */
package com.fenletix.logbook.feature.help

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.fs.moveTo
import com.fenletix.android.fs.outputStream
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.network.headRequest
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.copyTo
import com.fenletix.android.support.toUrlOrNull
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class DownloadHelpZipFileWorker(
    context: Context,
    params: WorkerParameters,
    private val notificationManager: NotificationManager
) : CoroutineWorker(context, params) {
    companion object {
        /**
         * Also the unique work name in start, so only one help download is queued or running at a
         * time.
         */
        val LOG_TAG: String = DownloadHelpZipFileWorker::class.java.simpleName
        /**
         * The progress updates, the foreground info and the final cancel all use this id, so they
         * address the same notification.
         */
        val NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID = NotificationId.request(108101)

        /**
         * Downloads the help zip from the URL in the background; a download already queued or
         * running is kept.
         */
        fun start(context: Context, url: String) {
            // The URL travels under the "start" key, which doWork reads back. The job runs
            // expedited when quota allows, or as regular work otherwise, and waits for a connected
            // network.
            val request = OneTimeWorkRequestBuilder<DownloadHelpZipFileWorker>()
                .setInputData(workDataOf("start" to url))
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()
            // With KEEP, a second call while a download is pending is dropped, even if it passes a
            // different URL.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(LOG_TAG, ExistingWorkPolicy.KEEP, request)
        }
    }

    /**
     * Built once per worker and shared. download's setProgress calls change this same builder, so
     * a later getForegroundInfo shows the last progress set.
     */
    private val notificationBuilder by lazy {
        NotificationCompat.Builder(context, "channel_notification").apply {
            setSmallIcon(AppRegistry.ic_launcher_simple)
            setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    AppRegistry.ic_launcher
                )
            )
            setContentTitle(context.getString(R.string.download_title))
            priority = NotificationCompat.PRIORITY_MIN
            // The bar stays indeterminate until the first progress update in download.
            setProgress(0, 0, true)
            setShowWhen(false)
            setAutoCancel(false)
            setOngoing(true)
            setOnlyAlertOnce(true)
            // The cancel action uses WorkManager's cancel intent for this worker's id, which stops
            // the job rather than only hiding the notification.
            addAction(android.R.drawable.ic_delete, context.getString(android.R.string.cancel), WorkManager.getInstance(context).createCancelPendingIntent(id)
            )
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // A percent of -1 tells progress observers the size is not known yet, the same value
            // download reports when the length is unknown.
            setProgress(
                workDataOf(
                    "progressPercent" to -1,
                    "progressMessage" to applicationContext.getString(R.string.download_title)
                )
            )

            // A missing or unparsable URL, or no target file, ends the job as a success without
            // any download.
            val url = inputData.getString("start")?.toUrlOrNull() ?: return@withContext Result.success()
            val target = applicationContext.helpZipFile() ?: return@withContext Result.success()
            // Bytes go to this sibling file first, so the target only changes once the download is
            // complete. A leftover part file from an earlier run is resumed by download.
            val partialTarget = File("${target.absolutePath}.part")
            try {
                try {
                    // When download returns false, the code falls through to the failure below,
                    // and the part file stays on disk for a later resume.
                    if (download(partialTarget, url)) {
                        partialTarget.moveTo(target)
                        return@withContext Result.success()
                    }
                } catch (ex: InterruptedException) {
                    if (AppRegistry.DEBUG) {
                        Log.w(LOG_TAG, ex.message, ex)
                    }
                    // An interrupted download is reported as success, not failure.
                    return@withContext Result.success()
                } catch (ex: ConnectException) {
                    // Network errors end the work as failed, without a retry, so the failed
                    // download shows in its state.
                    ex.logOrRecord()
                    return@withContext Result.failure()
                } catch (ex: UnknownHostException) {
                    ex.logOrRecord()
                    return@withContext Result.failure()
                } catch (ex: IOException) {
                    ex.logOrRecord()
                    return@withContext Result.failure()
                }
                Result.failure()
            } finally {
                // Runs on every exit, including uncaught exceptions. It writes Int.MAX_VALUE as
                // the percent, a value no real percentage reaches, then removes the progress
                // notification.
                setProgressMax()
                notificationManager.cancel(NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID)
            }
        }
    }

    private suspend fun setProgressMax() {
        setProgress(workDataOf("progressPercent" to Int.MAX_VALUE))
    }

    /**
     * Debug builds log the message with its stack trace; other builds record the exception with
     * Crashlytics instead.
     */
    private fun Throwable.logOrRecord() {
        if (AppRegistry.DEBUG) {
            Log.println(
                Log.ERROR,
                LOG_TAG,
                (localizedMessage ?: message ?: javaClass.simpleName) + "\n" + Log.getStackTraceString(this)
            )
        } else {
            FirebaseCrashlytics.getInstance().recordException(this)
        }
    }

    private suspend fun download(output: File, url: URL): Boolean {
        return withContext(Dispatchers.IO) {
            // Resuming starts from the size of the part file left on disk.
            var downloaded = if (output.exists()) output.length() else 0L
            var incomplete: Boolean
            var retry: Boolean
            // Counts progress callbacks across all passes, so a notification and progress update
            // happens only on every 64th callback.
            var counter = 0
            // The first element of the HEAD result is used as the expected total length; null
            // means unknown.
            val length = url.headRequest().first
            // Any partial file as long as the HEAD length or longer is discarded. An unknown length
            // counts as 0, so an existing partial file is then always deleted and the download
            // starts from zero.
            if (downloaded >= (length ?: 0L)) {
                downloaded = 0L
                output.delete()
            }
            // Passes repeat until the coroutine is cancelled, the file is complete, or a pass
            // makes no useful progress.
            do {
                val connection = url.openConnection()
                // A resumed pass asks only for the missing bytes; a server that answers with the
                // whole file instead has it written from the start.
                if (downloaded > 0L) connection.setRequestProperty("Range", "bytes=$downloaded-")
                // Reading responseCode sends the request, so the Range header must be set before
                // this line. Example: with 4000 bytes on disk, a 200 reply resets downloaded to 0,
                // so the file is overwritten rather than appended to.
                if ((connection as? HttpURLConnection)?.responseCode != HttpURLConnection.HTTP_PARTIAL) downloaded = 0L
                connection.getInputStream().buffered().use { input ->
                    output.outputStream(append = downloaded > 0L).buffered().use { output ->
                        val bytesCopied = input.copyTo(
                            out = output,
                            bufferSize = DEFAULT_BUFFER_SIZE,
                            onProgress = {
                                coroutineContext.ensureActive()
                                counter++
                                if (counter % 64 == 0) {
                                    // Adds the count passed to onProgress to the bytes from
                                    // earlier passes, for example 4000 plus 500 giving 4500.
                                    val totalCopied = (downloaded + it).toInt()
                                    // An unknown length becomes -1, which makes the notification
                                    // bar indeterminate.
                                    val total = (length ?: -1L).toInt()
                                    notificationBuilder
                                        .setProgress(total, totalCopied, total <= 0)
                                        .build()
                                        .let {
                                            notificationManager.notify(NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID, it)
                                        }

                                    // Example: 1500 of 6000 bytes gives 1500 * 100 / 6000 = 25
                                    // percent. The multiplication is done in Long before dividing.
                                    setProgress(
                                        workDataOf(
                                            "progressPercent" to if (total > 0) {
                                                (totalCopied.toLong() * 100 / total).toInt()
                                            } else {
                                                -1
                                            },
                                            "progressMessage" to applicationContext.getString(R.string.download_title)
                                        )
                                    )
                                }
                            }
                        )
                        // Example: with length 6000, 4000 bytes on disk and 2000 copied in this
                        // pass, the file is complete. An unknown length always counts as
                        // incomplete.
                        incomplete = length == null || downloaded + bytesCopied != length
                        // Another pass is only worth it when this one made progress but stopped short
                        retry = bytesCopied > 0L && downloaded + bytesCopied < (length ?: 0L)

                        if (AppRegistry.DEBUG) {
                            Log.d(
                                LOG_TAG,
                                "Downloaded ${bytesCopied}B (last: ${downloaded}B) from ${length}B (incomplete: $incomplete, retry: $retry)"
                            )
                        }
                        // The next pass's progress and append decision start from the bytes on
                        // disk after this pass.
                        downloaded += bytesCopied
                    }
                }
            } while (isActive && incomplete && retry)
            // True only when the bytes written match the HEAD length exactly.
            !incomplete
        }
    }

    /**
     * Channels are created first because the builder posts to "channel_notification". WorkManager
     * asks for this when the job runs as expedited foreground work.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        applicationContext.createNotificationChannels()
        return ForegroundInfo(
            NOTIFICATION_DOWNLOAD_HELP_ZIP_FILE_ID,
            notificationBuilder.build(),
            FOREGROUND_SERVICE_TYPE_NONE
        )
    }
}
