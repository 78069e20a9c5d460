/*
 * OkHttp interceptor that stamps each outgoing request with the app version, a device name, build
 * details and an Authorization header chosen by the request path. It works out a readable device
 * name through a chain of settings and fallbacks, URL-encodes it, then passes the rebuilt request
 * down the chain. It logs the request before and after the call. Outside debug builds it also
 * records the method, URL and response code as a Crashlytics key, so crash reports show the last
 * request.
 */
package com.fenletix.android.injection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.logRequestResponse
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.getPackageInfo
import com.fenletix.android.support.logException
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
		private val context: Context,
		private val account: ApplicationAccount) : Interceptor {

	@Suppress("DEPRECATION")
	@SuppressLint("HardwareIds")
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		// The key is set before proceeding and is overwritten with the status code afterwards, so
		// a failure during the call still leaves the in-flight request recorded.
		if (!AppRegistry.DEBUG) {
			FirebaseCrashlytics.getInstance().setCustomKey(
					"URL", "${request.method} ${request.url} > ...")
		}

		// Most readable device name available, falling back to manufacturer and model
		val deviceName: String? = Settings.System.getString(context.contentResolver, "bluetooth_name")
				.takeUnless { it.isNullOrBlank() }
				?: try {
					// Reads from secure settings may throw SecurityException; each such step logs
					// the exception and yields null, so the next fallback is tried.
					Settings.Secure.getString(context.contentResolver, "bluetooth_name")
							.takeUnless { it.isNullOrBlank() }
				} catch (e: SecurityException) {
					logException("Common Tools", e)
					null
				}
				?: try {
					(context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
							?.adapter
							?.name
							?.takeUnless { it.isNullOrBlank() }
				} catch (e: SecurityException) {
					logException("Common Tools", e)
					null
				}
				?: Settings.System.getString(context.contentResolver, "device_name").takeUnless { it.isNullOrBlank() }
				?: try {
					Settings.Secure.getString(context.contentResolver, "lock_screen_owner_info")
							.takeUnless { it.isNullOrBlank() }
				} catch (e: SecurityException) {
					logException("Common Tools", e)
					null
				}
				?: Build.MODEL
						?.takeIf { it.contains(Build.MANUFACTURER) }
				?: "${Build.MANUFACTURER} ${Build.MODEL}"

		// Blank names are dropped here. The encoding is form-style, so spaces become plus signs: a
		// model "Pixel 7" that does not contain the manufacturer "Google" is named "Google Pixel
		// 7" and sent as "Google+Pixel+7".
		val deviceNameEncoded = deviceName.takeUnless { it.isNullOrBlank() }
				?.let { URLEncoder.encode(it, "UTF-8") }

		// Only the exact token path gets the initial credential. Every other path uses the basic
		// one, and a query string does not affect the match.
		val useInitialToken = request.url.encodedPath == "/api/client/token"
		val authorization =
				if (useInitialToken) account.serverInitialAuth
				else account.serverBasicAuth

		val stampedRequest = request.newBuilder().apply {
			addHeader("User-Agent", "Fenletix Android HTTP Client ${context.getPackageInfo().versionName!!}" +
					(deviceNameEncoded?.let { " | $it" } ?: ""))
			addHeader("x-app-version-name", context.getPackageInfo().versionName!!)
			// On P and later longVersionCode is read; either way the value is narrowed to Int
			// before it is sent as text.
			addHeader("x-app-version-code",
					(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.getPackageInfo().longVersionCode
					else context.getPackageInfo().versionCode.toLong()).toInt().toString())
			// When no device name was found the header is sent empty rather than left out.
			addHeader("x-android-name", deviceNameEncoded ?: "")
			addHeader("x-android-brand", Build.BRAND)
			addHeader("x-android-board", Build.BOARD)
			addHeader("x-android-device", Build.DEVICE)
			addHeader("x-android-display", Build.DISPLAY)
			addHeader("x-android-hardware", Build.HARDWARE)
			addHeader("x-android-host", Build.HOST)
			addHeader("x-android-id", Build.ID)
			addHeader("x-android-manufacturer", Build.MANUFACTURER)
			addHeader("x-android-product", Build.PRODUCT)
			addHeader("x-android-fingering", Build.FINGERPRINT)
			addHeader("x-android-model", Build.MODEL)
			addHeader("x-android-tags", Build.TAGS)
			addHeader("x-android-type", Build.TYPE)
			addHeader("x-android-version-codename", Build.VERSION.CODENAME)
			addHeader("x-android-version-incremental", Build.VERSION.INCREMENTAL)
			addHeader("x-android-version-release", Build.VERSION.RELEASE)
			addHeader("x-android-version-sdk", Build.VERSION.SDK_INT.toString())
			addHeader("x-android-version-base-os", Build.VERSION.BASE_OS)
			addHeader("x-android-version-security-patch", Build.VERSION.SECURITY_PATCH)

			// Removes any Authorization header the caller set, so only the credential chosen above
			// is sent.
			removeHeader("Authorization")
			addHeader("Authorization", authorization)
		}.build()

		// Both log calls get the original request, not the stamped one: first with no response,
		// then with the response from the chain.
		logRequestResponse(request, null, authorization)
		val chainResponse = chain.proceed(stampedRequest)
		logRequestResponse(request, chainResponse, authorization)

		if (!AppRegistry.DEBUG) {
			FirebaseCrashlytics.getInstance().setCustomKey(
					"URL", "${request.method} ${request.url} > ${chainResponse.code}")
		}

		return chainResponse
	}
}
