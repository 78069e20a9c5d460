/*
 * Registers the cash screens in the navigation graph when the plugin is built, declares the Realm
 * classes it contributes, and on prepare runs a one-time BoardCash migration before refreshing
 * exchange rates. The refresh reads a CSV from the URL stored in BoardCashPreferences and replaces
 * every stored Exchange in one Realm write. Download and parse failures never reach the caller: an
 * unknown host is ignored, and any other Exception goes to the private log extension, which writes
 * to logcat in debug builds and reports to Crashlytics otherwise.
 */
package com.fenletix.android.feature.cash

import android.content.Context
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.cash.realm.Exchange
import com.fenletix.android.feature.cash.ui.BoardCashReference
import com.fenletix.android.feature.cash.ui.BoardCashScreen
import com.fenletix.android.feature.cash.ui.ExchangeRateReference
import com.fenletix.android.feature.cash.ui.ExchangeRateScreen
import com.fenletix.android.feature.cash.ui.ExpenseReference
import com.fenletix.android.feature.cash.ui.ExpenseScreen
import com.fenletix.android.feature.cash.ui.TransferReference
import com.fenletix.android.feature.cash.ui.TransferScreen
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.removeSynchronization
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.oneTimeMigration
import com.fenletix.android.support.toUrlOrNull
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.ui.compose.navigation.NavigationGraph
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.TypedRealmObject
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLProtocolException
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BoardCashPlugin(
	private val context: Context,
	internal val persistenceHelper: PersistenceHelper
) : Plugin, PluginPrepare, RealmPlugin {
	companion object {
		private val LOG_TAG = BoardCashPlugin::class.simpleName

		internal const val EXCHANGE_RATE_URL = "https://rates.example/files/exchange_rates.csv"
	}

	/**
	 * prepare writes objects of both kinds, BoardCash through the migration and Exchange through
	 * the refresh.
	 */
	override val schema: Set<KClass<out TypedRealmObject>> =
		setOf(BoardCash::class, Exchange::class)

	/**
	 * This runs at construction, so the four reference types can be routed to as soon as the
	 * plugin exists; assigning a key again replaces the earlier screen factory.
	 */
	init {
		NavigationGraph.navigationActions.apply {
			NavigationGraph.graph[BoardCashReference::class] =
				{ BoardCashScreen(it) }
			NavigationGraph.graph[ExchangeRateReference::class] =
				{ ExchangeRateScreen(it) }
			NavigationGraph.graph[ExpenseReference::class] =
				{ ExpenseScreen(it) }
			NavigationGraph.graph[TransferReference::class] =
				{ TransferScreen(it) }
		}
	}

	/**
	 * The plugin holds nothing that needs releasing.
	 */
	override suspend fun cleanup()= Unit

	/**
	 * The migration runs before the refresh, and both run on the IO dispatcher, so this call
	 * suspends until both are done.
	 */
	override suspend fun prepare() {
		oneTimeMigration(context, Dispatchers.IO) { persistenceHelper.realm.write { removeSynchronization(BoardCash::class) } }

		withContext(Dispatchers.IO) {
			// If the preference value is not a usable URL, nothing is fetched and the stored rates
			// stay as they are.
			BoardCashPreferences.ExchangeRateUrl.get(context).toUrlOrNull()?.let { url ->
				try {
					// Setting the key before reading means a crash report raised during the fetch
					// carries the URL that was being read.
					url.openConnection().let { connection ->
						Firebase.crashlytics.setCustomKey("url", url.toString())
						// Each row is "from,to,rate"; "USD,EUR,0.92" becomes Exchange("USD-EUR",
						// 0.92). Rows whose third field is missing or not a number, such as a
						// header, are dropped.
						connection.getInputStream().buffered().bufferedReader()
							.useLines { lines ->
								lines
									.map { it.trim() }
									.map { it.split(",") }
									.mapNotNull { s -> s.getOrNull(2)?.toDoubleOrNull()?.let { value -> Triple(s[0], s[1], value) } }
									.map { (from, to, value) -> Exchange("$from-$to", value) }
									.toList()
									.let { exchanges ->
										persistenceHelper.realm.write {
											// All rows are parsed into a list before the write
											// starts, so a failed read leaves the old rates
											// untouched. Deleting first drops pairs the new file
											// no longer lists. A file with no valid rows clears
											// every rate.
											delete(Exchange::class)
											// With UpdatePolicy.ALL, an object that already exists
											// is updated instead of making the write fail.
											exchanges.forEach { copyToRealm(it, UpdatePolicy.ALL) }
										}
									}
							}
					}
				} catch (ex: UnknownHostException) {
					// Offline: the stored rates stay as they are
				} catch (ex: ConnectException) {
					ex.log(LOG_TAG, AppRegistry.DEBUG)
				} catch (ex: SSLHandshakeException) {
					ex.log(LOG_TAG, AppRegistry.DEBUG)
				} catch (ex: SSLProtocolException) {
					ex.log(LOG_TAG, AppRegistry.DEBUG)
				} catch (ex: IOException) {
					ex.log(LOG_TAG, AppRegistry.DEBUG)
				} catch (ex: Exception) {
					// This also catches parse and Realm errors, so no Exception from the refresh
					// leaves prepare.
					ex.log(LOG_TAG, AppRegistry.DEBUG)
				}
			}
		}
	}

}

// Logs the error in debug builds, reports it to Crashlytics otherwise
private fun Throwable.log(tag: String?, debug: Boolean) {
	if (debug) {
		// The fallback chain keeps the text non-null: an exception with no message logs its class
		// name, such as "ConnectException".
		val message = localizedMessage ?: this.message ?: javaClass.simpleName
		Log.println(Log.ERROR, tag, "$message\n${Log.getStackTraceString(this)}")
	} else {
		// In this branch nothing is written to logcat.
		FirebaseCrashlytics.getInstance().recordException(this)
	}
}
