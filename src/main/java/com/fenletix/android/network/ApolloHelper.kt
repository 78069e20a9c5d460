/*
 * Parses UUID, date-time and date-only GraphQL scalars into Java types for Apollo, runs calls so
 * that failures become null results, and renders OkHttp bodies and headers as text. The three
 * adapters only parse, and writing a value throws. Every throwable caught by executeLoggingErrors
 * is passed to each handler registered in apolloExceptionHandlers.
 */
package com.fenletix.android.network

import android.util.Log
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.log
import com.fenletix.android.support.toDate
import com.fenletix.android.support.toUuidOrNull
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.RequestBody
import okio.Buffer

// UUID (which is `java.util.UUID` on the JVM)
val apolloUuidTypeAdapter: Adapter<java.util.UUID?> = object : Adapter<java.util.UUID?> {
	// A null string from the reader is passed through as null without parsing.
	override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = reader
		.nextString()
		?.toUuidOrNull()

	// Only parsing is supported
	override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: java.util.UUID?) {
		throw UnsupportedOperationException()
	}
}

// DateTime (parsed into `java.util.Date`)
val apolloInstantTypeAdapter: Adapter<Date?> = object : Adapter<Date?> {
	// The patterns cover timestamps with and without milliseconds and several zone-offset widths,
	// ending with zone-less forms.
	override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = reader
		.nextString()
		?.toDate(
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

	// Only parsing is supported
	override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Date?) {
		throw UnsupportedOperationException()
	}
}

val apolloLocalDateTypeAdapter: Adapter<Date?> = object : Adapter<Date?> {
	// Parsing in UTC maps a date-only value to midnight UTC whatever the device zone is. The one
	// formatter is not thread-safe, so parses are serialized on it.
	val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
		timeZone = TimeZone.getTimeZone("UTC")
	}

	override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = reader
		.nextString()
		?.let { synchronized(formatter) { formatter.parse(it) } }

	// Only parsing is supported
	override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Date?) {
		throw UnsupportedOperationException()
	}
}

val apolloExceptionHandlers: MutableSet<CoroutineExceptionHandler> = mutableSetOf()

suspend fun <D : Operation.Data> ApolloCall<D>.executeLoggingErrors(): ApolloResponse<D>? {
	return try {
		// Checking before the call skips the network request when the coroutine is already
		// cancelled. The check after it throws if cancellation happened in flight, so that case
		// also lands in the catch block and returns null.
		coroutineContext.ensureActive()
		val response = this.execute()
		// GraphQL errors do not throw here; they are only logged, and the response is still
		// returned.
		if (!response.errors.isNullOrEmpty()) {
			response.errors?.forEach { error ->
				log(error.message)
			}
		}
		coroutineContext.ensureActive()
		response
	} catch (t: Throwable) {
		// Each registered handler sees every caught throwable, cancellation included, in the order
		// the handlers were added.
		apolloExceptionHandlers.forEach { handler ->
			handler.handleException(coroutineContext, t)
		}
		if (AppRegistry.DEBUG) {
			Log.e(
				"ApolloHelper",
				"${t.localizedMessage ?: t.message ?: t::class.java.simpleName}\n${Log.getStackTraceString(t)}"
			)
		} else if (t !is CancellationException) {
			// In release builds, cancellations are left out of crash reports because they are
			// normal coroutine control flow.
			FirebaseCrashlytics.getInstance().recordException(t)
		}
		null
	}
}

fun RequestBody.string(): String {
	if (this is FormBody) {
		// Each field is preceded by a newline and a tab, so fields a=1 and b=2 render as newline,
		// tab, a=1, newline, tab, b=2.
		return (0 until size).joinToString("\n\t", "\n\t") {
			"${encodedName(it)}=${encodedValue(it)}"
		}
	} else {
		try {
			// Other bodies are written to an in-memory buffer and decoded as UTF-8; a write
			// failure yields a bracketed message.
			val buffer = Buffer()
			writeTo(buffer)
			return buffer.readUtf8()
		} catch (e: IOException) {
			return "IOException[${e.message}]"
		}
	}
}

/**
 * Repeated header names collapse to one entry, and get returns the last value sent for that name.
 */
fun Headers.toList(): List<Pair<String, String?>> = names().map { it to get(it) }
