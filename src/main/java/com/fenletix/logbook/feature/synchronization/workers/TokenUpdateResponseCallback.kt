/*
 * Completes a token worker's future from a token response. A successful response with a non-null
 * body stores that body as the account's device token and succeeds. Anything else, including a
 * null response, requests a retry.
 */
package com.fenletix.logbook.feature.synchronization.workers

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import retrofit2.Response

class TokenUpdateResponseCallback(
		private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
		private val worker: TokenUpdateWorker
) : (Response<String>?) -> Unit {

	override fun invoke(response: Response<String>?) {
		val rawResponse = response?.takeIf { it.isSuccessful }
		val body = rawResponse?.body()
				?.also { body -> worker.account.deviceToken = body }
		completer.set(if (body != null) ListenableWorker.Result.success() else ListenableWorker.Result.retry())
	}

}
