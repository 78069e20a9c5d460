/*
 * Hands a Retrofit call's result to onFinish, after one retry if the server answers 401.
 * onResponse logs the exchange in debug builds. On a 401 it fetches a new device token through a
 * non-retrying DefaultCallback, stores the token on the account, then repeats a clone of the
 * original call. onFailure reports the error and passes null on.
 */
package com.fenletix.android.network

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.log
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DefaultCallback<T> constructor(
  context: Context,
  val account: ApplicationAccount,
  val authNetworkService: AuthNetworkService?,
  val retryOnAuthFailure: Boolean,
  val onFinish: (response: Response<T>?) -> Unit
) : Callback<T> {

  companion object {

    @JvmField
    val LOG_TAG = DefaultCallback::class.simpleName
  }

  /**
   * Held weakly: if the context is gone when a 401 arrives, no retry happens and onFinish receives
   * the 401 response unchanged.
   */
  val context = WeakReference(context.applicationContext)

  override fun onResponse(call: Call<T>, response: Response<T>) {
    if (AppRegistry.DEBUG) {
      val headers = call.request().headers.toList().joinToString("\n\t", "\t", "\n") { (key, value) -> "$key: $value" }
      val requestBody = call.request().body?.string()
      val message =
        "$call\nRequest headers:\n$headers" + "Request body: $requestBody" + "Response code: ${response.raw().code}\n" +
            "Response headers:\n" + response.raw().headers.toList().joinToString("\n\t",
          "\t", "\n") { (key, value) -> "$key: $value" } + "Response body: ${response.body()}\n" + "Retry: $retryOnAuthFailure"
      Log.d(LOG_TAG, message)
    }
    // A retry needs three things: the status is 401, retryOnAuthFailure is true, and the context
    // is still alive. Any other response goes straight to onFinish.
    context.get().let { currentContext ->
      if (response.raw().code == 401 && retryOnAuthFailure && currentContext != null) {
        call.request().url.toUrl().toString().also { url ->
          currentContext.log("auth_failed", mapOf("item_id" to url))
        }
        // Refresh the device token once, then repeat the original call
        authNetworkService?.token?.enqueue(
          DefaultCallback(currentContext, account, authNetworkService, false) { tokenResponse ->
            if (AppRegistry.DEBUG) {
              Log.d(LOG_TAG, "$tokenResponse: ${tokenResponse?.body()}")
            }
            if (tokenResponse?.raw()?.isSuccessful == true) {
              tokenResponse.body()?.let { account.deviceToken = it }
              // A Retrofit call runs only once, so it is cloned; the repeat does not refresh again,
              // and the outer onFinish then gets the repeated call's result.
              call.clone().enqueue(DefaultCallback(currentContext, account, authNetworkService, false, onFinish))
            } else {
              // If the token request fails or brings no response, the caller gets the original 401
              // response, not the token response.
              onFinish.invoke(response)
            }
          }
        )
      } else onFinish.invoke(response)
    }
  }

  /**
   * onFinish receives null here, so callers must treat null as a transport or conversion failure.
   * Debug builds only log the error, while release builds record it in Crashlytics.
   */
  override fun onFailure(call: Call<T>, t: Throwable) {
    if (AppRegistry.DEBUG) {
      Log.e(LOG_TAG, t.message ?: "${t::class.java.simpleName}")
    } else {
      FirebaseCrashlytics.getInstance().recordException(t)
    }
    onFinish.invoke(null)
  }
}
