/*
 * Runs and caches HTTP HEAD requests that report a URL's content length, ETag and Last-Modified
 * date, and writes request/response dumps to the debug log. headRequest takes a per-URL lock from
 * headLocks, with creationLock guarding that map. It then answers from headResponses or runs the
 * HEAD call and stores only successful results. logRequestResponse only works in debug builds and
 * never changes the request or response it is given.
 */
package com.fenletix.android.network

import android.util.Base64
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.toDate
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Per-URL cache of successful HEAD results. Entries are never removed, and failures are not
 * stored, so a failed URL is retried on the next call. Requests for different URLs hold different
 * locks, so the map itself is concurrent.
 */
private val headResponses: MutableMap<URL, Triple<Long?, String?, Date?>> = ConcurrentHashMap()

/**
 * Guards headLocks, a plain non-concurrent map, so two threads can't create different locks for
 * the same URL.
 */
private val creationLock = ReentrantLock()

/**
 * One lock per URL ever requested; entries are never removed, so the same URL always gets the same
 * lock.
 */
private val headLocks: MutableMap<URL, Lock> = mutableMapOf()

/**
 * Requests a URL via head request and returns the length, ETag and last modification date.
 * Successful results are cached for repeated use.
 */
fun URL.headRequest(): Triple<Long?, String?, Date?> =
	creationLock.withLock { headLocks.getOrPut(this) { ReentrantLock() } }.withLock {
		// A cached triple is returned without any network access.
		headResponses[this]
			?: run {
				var connection: URLConnection? = null
				// Returned unchanged, all nulls, when the request throws.
				var result: Triple<Long?, String?, Date?> = Triple(null, null, null)
				try {
					// Wraps the connection so Firebase Performance Monitoring can record the
					// request.
					connection = FirebasePerfUrlConnection.instrument(openConnection()) as URLConnection
					with(connection) {
						(this as? HttpURLConnection)?.requestMethod = "HEAD"
						// Reading the stream sends the request and waits for the response; for
						// error statuses HttpURLConnection throws an IOException here.
						inputStream
						// Length falls back from contentLengthLong to the parsed header to -1; for
						// example, a header "0" gives contentLengthLong 0, which fails the > 0
						// test, so the header parses to 0L.
						result = Triple(
							contentLengthLong.takeIf { it > 0 }
								?: getHeaderField("Content-Length")?.toLongOrNull()
								?: -1L,
							getHeaderField("ETag"),
							getHeaderField("Last-Modified")
								?.toDate(
									"EEE, d MMM yyyy HH:mm:ss Z",
									"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
									"yyyy-MM-dd'T'HH:mm:ss.SSSZZZ",
									"yyyy-MM-dd'T'HH:mm:ss.SSSZZ",
									"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
									"yyyy-MM-dd'T'HH:mm:ssZZZZZ",
									"yyyy-MM-dd'T'HH:mm:ssZZZ",
									"yyyy-MM-dd'T'HH:mm:ssZZ",
									"yyyy-MM-dd'T'HH:mm:ssZ",
									"yyyy-MM-dd'T'HH:mm:ss.SSSSS",
									"yyyy-MM-dd'T'HH:mm:ss.SSS",
									"yyyy-MM-dd'T'HH:mm:ss"
								)
						)
					}
					// Only reached when nothing above threw, so failures are never cached.
					headResponses[this] = result
				} catch (e: UnknownHostException) {
					// UnknownHostException extends IOException and is caught first, so it is
					// logged in debug builds and never sent to Crashlytics.
					if (AppRegistry.DEBUG) {
						Log.println(
							Log.ERROR,
							"NetworkHelper",
							"${e.localizedMessage ?: e.message ?: e.javaClass.simpleName}\n${Log.getStackTraceString(e)}"
						)
					}
				} catch (e: IOException) {
					if (AppRegistry.DEBUG) {
						Log.println(
							Log.ERROR,
							"NetworkHelper",
							"${e.localizedMessage ?: e.message ?: e.javaClass.simpleName}\n${Log.getStackTraceString(e)}"
						)
					} else {
						// In release builds other I/O errors are reported to Crashlytics instead
						// of the log.
						FirebaseCrashlytics.getInstance().recordException(e)
					}
				} finally {
					(connection as? HttpURLConnection)?.disconnect()
				}
				result
			}
	}

@Throws(IOException::class)
fun logRequestResponse(request: Request, response: Response?, auth: String) {
	if (AppRegistry.DEBUG) {
		// A two-part "scheme token" header becomes the scheme plus the Base64-decoded UTF-8 token;
		// any other shape makes this null, which prints as "null".
		with(auth.split(" ").takeIf { it.size == 2 }?.let { "${it[0]} ${Base64.decode(it[1], Base64.NO_WRAP).toString(Charset.forName("UTF-8"))}" }) {
			// Peeks at most 1 GiB of the response body without consuming it
			val responseMessage = response?.let {
				"\nResponse Code: ${it.code}\nHeaders:${it.headers.names().joinToString(prefix = "\n\t", separator = "\n\t", postfix = "\n") { "$it: ${response.header(it)}" }}Body: ${response.peekBody(1024L * 1024 * 1024).string()}"
			}.orEmpty()
			val message =
				"Intercepting Request${if (response != null) "/Response" else ""} ${request.method} ${request.url} with ${this}...\nHeaders: ${
					request.headers.names().joinToString(prefix = "\n\t", separator = "\n\t", postfix = "\n") { "$it: ${request.header(it)}" }
				}Body: ${request.body?.string()}$responseMessage"
			// Responses with status 400 or higher are logged as errors, and everything else at
			// debug level.
			if (response != null && response.code >= HttpURLConnection.HTTP_BAD_REQUEST)
				Log.e("NetworkHelper", message)
			else
				Log.d("NetworkHelper", message)
		}

	}
}
