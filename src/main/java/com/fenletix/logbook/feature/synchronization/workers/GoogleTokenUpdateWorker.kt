/*
 * Background job that verifies the account's Google ID token with the auth server while the
 * account is not yet assigned. startWork wraps the callback-based network call in the future that
 * WorkManager expects. schedule enqueues the job as unique work that needs a network connection.
 */
package com.fenletix.logbook.feature.synchronization.workers

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.DefaultCallback
import java.util.concurrent.TimeUnit

class GoogleTokenUpdateWorker(context: Context,
							  params: WorkerParameters,
							  val account: ApplicationAccount,
							  val authNetworkService: AuthNetworkService?
) : ListenableWorker(context, params) {

	/**
	 * Fails at once when there is no ID token or the account is already assigned. Otherwise a
	 * successful verify response sets isAssigned and succeeds, and any other response sets
	 * isAssigned to false and asks WorkManager to retry. Without a network service the future
	 * completes with failure.
	 */
	override fun startWork(): ListenableFuture<Result> = account.googleIdToken
			?.takeIf { !account.isAssigned }
			?.let { idToken ->
				CallbackToFutureAdapter.getFuture { completer ->
					authNetworkService?.verifyGoogleToken(idToken)
							?.enqueue(DefaultCallback(applicationContext, account, authNetworkService, retryOnAuthFailure = true) { response ->
								account.isAssigned = response?.isSuccessful == true
								completer.set(if (account.isAssigned) Result.success() else Result.retry())
							}) ?: completer.set(Result.failure())
				}
			} ?: CallbackToFutureAdapter.getFuture { it.set(Result.failure()) }

	companion object {

		fun schedule(context: Context) {
			val request = OneTimeWorkRequestBuilder<GoogleTokenUpdateWorker>()
					.setInputData(workDataOf())
					.setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.SECONDS)
					.setInitialDelay(0, TimeUnit.SECONDS)
					.setConstraints(Constraints.Builder()
											.setRequiredNetworkType(NetworkType.CONNECTED)
											.build())
					.build()
			// KEEP leaves any pending or running work with the same unique name in place.
			WorkManager.getInstance(context).enqueueUniqueWork(
					TokenUpdateWorker::class.java.simpleName,
					ExistingWorkPolicy.KEEP,
					request)
		}
	}
}
