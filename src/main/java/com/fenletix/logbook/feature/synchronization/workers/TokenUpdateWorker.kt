/*
 * Fetches a device token from the auth server and stores it on the account, running as expedited
 * work when quota allows. startWork picks one of three token requests, and
 * TokenUpdateResponseCallback completes the future when the response arrives.
 * getForegroundInfoAsync supplies the minimal, hidden notification that WorkManager shows when the
 * work runs in the foreground. schedule passes the reset flag as input data, and that flag both
 * forces a new token and replaces pending work.
 */
package com.fenletix.logbook.feature.synchronization.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.CompanyRequest
import com.fenletix.android.network.DefaultCallback
import com.fenletix.android.network.PutUserRequest
import com.fenletix.android.network.TokenRequest
import com.fenletix.android.ui.compose.navigation.NavigationAction
import com.fenletix.logbook.feature.synchronization.BuildConfig
import com.fenletix.logbook.feature.synchronization.R
import java.util.concurrent.TimeUnit

class TokenUpdateWorker(val context: Context,
						params: WorkerParameters,
						val account: ApplicationAccount,
						val authNetworkService: AuthNetworkService?
) : ListenableWorker(context, params) {

	/**
	 * Calls createNotificationChannels before building, so any channels it creates exist when
	 * WorkManager posts this notification. Returns a future that is already complete.
	 */
	@SuppressLint("RestrictedApi")
	override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
		createNotificationChannels(context)

		// Set notification
		val notification = NotificationCompat
				.Builder(context, "channel_notification")
				.setContentIntent(NavigationAction.OPEN_APPLICATION_ACTION.pendingIntent(applicationContext))
				.setSmallIcon(R.drawable.ic_refresh)
				.setOngoing(true)
				.setAutoCancel(true)
				.setOnlyAlertOnce(true)
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.setContentTitle(context.getString(R.string.updating))
				.setLocalOnly(true)
				.setVisibility(NotificationCompat.VISIBILITY_SECRET)
				.build()

		// The third argument is the foreground service type, and 0 declares none.
		return CallbackToFutureAdapter.getFuture { it.set(ForegroundInfo(NOTIFICATION_TOKEN_REFRESH_ID, notification, 0)) }
	}

	override fun startWork(): ListenableFuture<Result> {
		// An existing device token is kept unless a reset was requested
		if (!account.deviceToken.isNullOrEmpty() && !inputData.getBoolean("reset", false))
			return CallbackToFutureAdapter.getFuture { it.set(Result.success()) }
		return CallbackToFutureAdapter.getFuture { completer ->
			// Without a network service no token can be requested, so the work fails at once.
			authNetworkService ?: return@getFuture completer.set(Result.failure())
			val tokenUpdateResponseCompleter = TokenUpdateResponseCallback(completer, this)
			// Multiclient builds request a token for the company given by the app prefix.
			// Otherwise, a user without a uid sends a request carrying the user name, and a known
			// uid requests its token directly. All three branches share the same callback with
			// retry on auth failure, and that callback completes the future with success or retry.
			if (BuildConfig.MULTICLIENT)
				authNetworkService?.getToken(CompanyRequest(context.getString(R.string.app_prefix)))?.enqueue(DefaultCallback(context, account,
																															 authNetworkService,
																															 true,
																															 tokenUpdateResponseCompleter))
			else if (account.userUid.isNullOrEmpty())
				authNetworkService?.getToken(PutUserRequest(context.getString(R.string.app_prefix), account.userName))?.enqueue(DefaultCallback(
						context,
						account,
						authNetworkService,
						true,
						tokenUpdateResponseCompleter))
			else
				authNetworkService?.getToken(account.userUid, TokenRequest(context.getString(R.string.app_prefix)))?.enqueue(DefaultCallback(
						context,
						account,
						authNetworkService,
						true,
						tokenUpdateResponseCompleter))
		}
	}

	companion object {
		const val NOTIFICATION_TOKEN_REFRESH_ID = 119802

		/**
		 * Runs once when the class is initialized and registers the notification ID with
		 * NotificationId.
		 */
		init {
			NotificationId.request(NOTIFICATION_TOKEN_REFRESH_ID)
		}

		/**
		 * With reset, REPLACE cancels any pending or running token work and starts a new request
		 * that ignores an existing token. Without reset, KEEP leaves existing work in place. An
		 * expedited request beyond quota runs as ordinary work, and the network constraint delays
		 * the run until a connection exists.
		 */
		fun schedule(context: Context, reset: Boolean = false) {
			val request = OneTimeWorkRequestBuilder<TokenUpdateWorker>()
					.setInputData(workDataOf("reset" to reset))
					.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
					.setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.SECONDS)
					.setInitialDelay(0, TimeUnit.SECONDS)
					.setConstraints(Constraints.Builder()
											.setRequiredNetworkType(NetworkType.CONNECTED)
											.build())
					.build()
			WorkManager.getInstance(context).enqueueUniqueWork(
					TokenUpdateWorker::class.java.simpleName,
					if (reset) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
					request)
		}
	}
}
