/*
 * Runs the app's startup preparation as a foreground service. Each start command posts a progress
 * notification, and the first one launches a coroutine that backs up the database, runs plugin
 * hooks and migration steps in a fixed order, then starts plugin main work in a child job while
 * cleanup continues. Progress goes through notify, which refreshes the notification and forwards
 * to progressListener. The outcome goes to finishListener. On success or on a caught exception,
 * the notification is cancelled and the service stops itself on the main thread.
 */
package com.fenletix.android.splash_screen

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.RequestCode
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.api.PluginPreparationAware
import com.fenletix.android.support.preparationPart
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationPrepareService : Hilt_ApplicationPrepareService() {

	companion object {
		val LOG_TAG: String = ApplicationPrepareService::class.java.simpleName

		init {
			// Registers the same number that NOTIFICATION_PREPARATION_ID holds, so the two
			// literals must stay equal.
			NotificationId.request(219501)
		}

		/** Notification Id Constant */
		val NOTIFICATION_PREPARATION_ID = 219501

		/** Request Code Constant */
		val REQUEST_CODE_SPLASH_SCREEN_OPEN = RequestCode.index.getAndIncrement()
	}

	@Inject
	lateinit var persistenceHelper: PersistenceHelper

	@Inject
	lateinit var account: ApplicationAccount

	/**
	 * Every onBind returns this one instance, built around the service, so bound clients can set
	 * the listener fields.
	 */
	val binder = LocalBinder(this)
	override fun onBind(intent: Intent): IBinder? {
		super.onBind(intent)
		return binder
	}


	/**
	 * Built on the first notify and reused, so later updates only change the text, the progress
	 * and the content intent.
	 */
	private var builder: NotificationCompat.Builder? = null

	/**
	 * Receives the step text and the scaled current and max, with an empty string when the step is
	 * null.
	 */
	var progressListener: (CharSequence, Int, Int) -> Unit = { _, _, _ -> }

	/**
	 * Called with true once the cleanup stage ends, or false after an exception, on the
	 * preparation coroutine.
	 */
	var finishListener: suspend (success: Boolean) -> Unit = { }

	private fun notify(step: CharSequence?, progress: Long, max: Long) {
		if (builder == null) {
			builder = NotificationCompat
				.Builder(applicationContext, "channel_task")
				.setSmallIcon(AppRegistry.ic_launcher_simple)
				.setLargeIcon(BitmapFactory.decodeResource(resources, AppRegistry.ic_launcher))
				.setContentTitle(getString(R.string.preparation_notification_title))
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.setShowWhen(false)
				.setAutoCancel(false)
				.setOngoing(true)
		}

		// Make sure we don't exceed Integer.MAX
		var current = progress
		var maxNew = max
		// Both values are divided together until each fits in an Int, which keeps their ratio
		// roughly the same. For example, 30,000,000,000 of 50,000,000,000 becomes 300,000,000 of
		// 500,000,000 after two divisions.
		while (current > Integer.MAX_VALUE || maxNew > Integer.MAX_VALUE) {
			current /= 10
			maxNew /= 10
		}

		// The bar is indeterminate when the original max is 0, as with notify(null, 0, 0).
		builder?.let { builder ->
			builder
				.setContentText(step ?: "")
				.setProgress(maxNew.toInt(), current.toInt(), max == 0L)
				.setContentIntent(
					PendingIntent.getActivity(
						applicationContext,
						REQUEST_CODE_SPLASH_SCREEN_OPEN,
						Intent(applicationContext, StartupActivity::class.java),
						PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
					)

				)
				.build().let { notification ->
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
						// Calling startForeground on every update reposts the notification under
						// the same id. On API 34 and above, the data-sync type is passed
						// explicitly.
						startForeground(
							NOTIFICATION_PREPARATION_ID,
							notification,
							ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
						)
					else
						startForeground(NOTIFICATION_PREPARATION_ID, notification)
				}
		}

		progressListener(step ?: "", current.toInt(), maxNew.toInt())
	}

	/**
	 * Once compareAndSet sets this, it stays true for this instance, so repeated start commands
	 * only refresh the notification.
	 */
	private val isRunning = AtomicBoolean(false)

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// Channels must exist before the first notify, because the builder posts to
		// "channel_task".
		createNotificationChannels(this)
		notify(null, 0, 0)


		if (intent != null) {
			// The value is -1 when the extra is absent, which skips cleanCache and migrateApp.
			val versionCode = intent.getIntExtra("versionCode", -1)
			if (isRunning.compareAndSet(false, true)) {
				MainScope().launch(Dispatchers.IO) {
					var finished = false
					val mainStartTime = System.currentTimeMillis()

					// Realm backup
					PersistenceHelper.backup(applicationContext)

					// Aware hooks run concurrently and are all joined before the prerequisites
					// start.
					preparationPart(this, applicationContext, Dispatchers.IO, "beforePreparationStarts") {
						AppRegistry.plugins
							.filterIsInstance<PluginPreparationAware>()
							.map { launch { it.awareWork(this) } }
							.forEach { it.join() }
					}

					// Pre-Checks
					try {
						// Checking pre-requirements of all plugins
						preparationPart(this, applicationContext, Dispatchers.IO, "prerequisite") {
							// Prerequisites run one after another in ascending priority, and each
							// can report progress through notify.
							AppRegistry.plugins
								.filterIsInstance<PluginPrerequisite>()
								.sortedBy { it.priority }
								.forEach { it.prerequisite(intent, ::notify) }
						}
						preparationPart(this@ApplicationPrepareService, applicationContext, Dispatchers.IO, "cleanCache") {
							// Cache files ending in .tmp are deleted only when the version differs
							// from the stored VersionOpened. For example, with a stored 41 and an
							// incoming 42, they are deleted.
							if (versionCode != -1 && ApplicationPreferences.VersionOpened.get(applicationContext) != versionCode) {
								(listOf(cacheDir, externalCacheDir).filterNotNull() + externalCacheDirs.filterNotNull())
									.map { it.listFiles { _, name -> name.endsWith(".tmp") }?.toList() ?: listOf() }
									.flatten()
									.forEach { it.delete() }
							}
						}
						preparationPart(this@ApplicationPrepareService, applicationContext, Dispatchers.IO, "migrateProperties") {
							migrateProperties(this@ApplicationPrepareService)
						}

						preparationPart(this@ApplicationPrepareService, applicationContext, Dispatchers.IO, "migrateApp") {
							if (versionCode > 0) {
								// This runs on every start with a positive versionCode, not only
								// on version changes.
								getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().clear().apply()
							}
						}

						// Database Migration
						preparationPart(this@ApplicationPrepareService, applicationContext, Dispatchers.IO, "migrateRealm") {
							// The notification shows an indeterminate bar while the database is
							// configured, then goes back to a title only.
							notify("Migrating database ...", 0, 0)
							persistenceHelper.configure(true)
							notify(null, 0, 0)
						}

						// This child job is not joined here, so main work and after hooks run
						// alongside the steps below; finished records when it ends.
						launch {
							AppRegistry.plugins
								.filterIsInstance<PluginPrepare>()
								.map { plugin ->
									launch {
										preparationPart(plugin, applicationContext, Dispatchers.IO, "main") {
											plugin.mainWork()
										}
									}
								}
								.forEach { it.join() }

							// This stage starts only after every plugin's main job has been
							// joined.
							preparationPart(this, applicationContext, Dispatchers.IO, "afterPreparationFinished") {
								AppRegistry.plugins
									.filterIsInstance<PluginPreparationAware>()
									.map { launch { it.afterAwareWork(this) } }
									.forEach { it.join() }
							}

							finished = true
						}

						ItemProcessingWorker.scheduleIfIncomplete(applicationContext)

						preparationPart(this, applicationContext, Dispatchers.IO, "cleanup") {
							AppRegistry.plugins
								.filterIsInstance<Plugin>()
								.map { plugin -> launch { plugin.pluginWork() } }
								.forEach { it.join() }
						}
						Log.d(LOG_TAG, "prepare::main FINISHED in ${System.currentTimeMillis() - mainStartTime}ms")
						// Success is reported before the main work job necessarily ends, and the
						// service stays up until finished is set.
						finishListener(true)

						// The flag is polled every 500 ms.
						while (!finished) delay(500)
						withContext(Dispatchers.Main) {
							(getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
								NOTIFICATION_PREPARATION_ID
							)
							stopForeground(STOP_FOREGROUND_REMOVE)
							stopSelf()
						}
						Log.d(LOG_TAG, "prepare::main COMPLETED in ${System.currentTimeMillis() - mainStartTime}ms")
					} catch (e: Exception) {
						// Debug builds log the message and stack trace, while other builds send
						// the exception to Crashlytics.
						if (AppRegistry.DEBUG) Log.e(
							LOG_TAG,
							"${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}"
						)
						else FirebaseCrashlytics.getInstance().recordException(e)

						// Every plugin's cleanup runs concurrently and is joined before failure is
						// reported.
						AppRegistry.plugins
							.filterIsInstance<Plugin>()
							.map { plugin -> launch { plugin.cleanup() } }
							.forEach { it.join() }

						finishListener(false)
						withContext(Dispatchers.Main) {
							(getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
								NOTIFICATION_PREPARATION_ID
							)
							stopForeground(STOP_FOREGROUND_REMOVE)
							stopSelf()
						}
					}
				}
			}
		}
		// START_STICKY asks the system to restart the service after it is killed; a restart
		// without an intent only posts the notification.
		return Service.START_STICKY
	}
}
