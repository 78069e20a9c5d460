/*
 * Holds the user's profile, device id and device token in preference-backed properties, and copies
 * them once from legacy system accounts while the object is built. signIn and signOut set
 * isSignedIn and then notify the shared onSignedListeners on the main thread. Clearing deviceToken
 * resets isAssigned and notifies the token-reset listeners. The device id and token form the
 * server's Basic credentials, while the first request pairs the id with a shared secret.
 */
package com.fenletix.android.auth

import android.accounts.AccountManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.preferences.nullablePreference
import com.fenletix.android.preferences.preference
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.toUuidOrNull
import java.util.UUID

class ApplicationAccount(
		internal val context: Context,
		accountManager: AccountManager) {

	companion object {
		private val LOG_TAG = ApplicationAccount::class.simpleName
		/**
		 * These sets live in the companion, so every instance shares them and signIn and signOut
		 * notify them all.
		 */
		internal val onSignedListeners = mutableSetOf<(ApplicationAccount) -> Unit>()
		private val onDeviceTokenResetListeners = mutableSetOf<(ApplicationAccount) -> Unit>()

		/**
		 * Shared secret of the first token request (see getServerInitialAuth), a setting that
		 * the deployment provides; empty until then.
		 */
		object SharedSecretKey : Preferences<String>("sharedSecretKey", "")

		/**
		 * Encodes "user:password" in UTF-8 Base64, with a null password counted as empty; for
		 * example, user "a" with no password gives "Basic YTo=".
		 */
		fun serverBasicAuth(userName: String?, password: String?): String {
			return "Basic " +
					Base64.encodeToString("$userName:${password ?: ""}".toByteArray(charset("UTF-8")), Base64.NO_WRAP)
		}
	}

	var email by context.nullablePreference<String>()
	var givenName by context.nullablePreference<String>()
	var familyName by context.nullablePreference<String>()
	var displayName by context.nullablePreference<String>()
	private var profilePicture by context.nullablePreference<String>()
	var googleId by context.nullablePreference<String>()
	var googleIdToken by context.nullablePreference<String>()

	/**
	 * If Uri.parse throws on the stored text, this reads as null instead of failing.
	 */
	var profilePictureUri: Uri?
		get() = profilePicture?.let { try {
				Uri.parse(it)
			} catch (e: Exception) {
				null
			}
		}
		set(value) {
			profilePicture = value?.toString()
		}

	var deviceId by context.preference(UUID.randomUUID())
	/**
	 * Setting the token to null unassigns the device and tells every token-reset listener, while a
	 * non-null value triggers nothing here.
	 */
	var deviceToken: String? by context.nullablePreference<String>(onSet = {
		if (deviceToken == null) {
			isAssigned = false
			onDeviceTokenResetListeners.forEach { listener -> listener.invoke(this) }
		}
	})
	var isSignedIn by context.preference(false)
	var isAssigned by context.preference(false)

	var isMigrated by context.preference(false)

	init {
		// Migrate data from legacy system accounts and remove those accounts
		listOf("com.fenletix.logbook.account", "com.fenletix").forEach { accountType ->
			try {
				// Only the first account of each type is read, and that account is removed whether
				// or not its data was copied.
				accountManager.getAccountsByType(accountType).firstOrNull()?.also { account ->
					if (!isMigrated) {
						accountManager.getUserData(account, "email")?.let { email = it }
						accountManager.getUserData(account, "givenName")?.let { givenName = it }
						accountManager.getUserData(account, "familyName")?.let { familyName = it }
						accountManager.getUserData(account, "displayName")?.let { displayName = it }
						accountManager.getUserData(account, "profilePictureUri")?.let { profilePicture = it }
						accountManager.getUserData(account, "googleId")?.let { googleId = it }
						accountManager.getUserData(account, "tokenGoogleId")?.let { googleIdToken = it }
						accountManager.getUserData(account, "deviceId")
								?.toUuidOrNull()
								?.also { deviceId = it }

						accountManager.getPassword(account)?.also { deviceToken = it }

						// A stored auth token overrides the password read just above.
						accountManager.peekAuthToken(account, "tokenDevice")?.also { deviceToken = it }
						isMigrated = true
					}
					accountManager.removeAccountExplicitly(account)
				}
			} catch (e: SecurityException) {
				// A SecurityException from the account manager is logged in debug builds and sent
				// to Crashlytics otherwise, and the loop still tries the next type.
				if (AppRegistry.DEBUG) Log.println(Log.ERROR, LOG_TAG, "${e.localizedMessage ?: e.message
				?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}")
				else e.also { FirebaseCrashlytics.getInstance().recordException(it) }
			}
		}
		// The random default is made anew on every read until it is stored, so the first one is
		// kept as this device's id.
		deviceId = deviceId
	}

	fun signIn() {
		isSignedIn = true
		// The listeners run later on the main thread, so they see the state as it is when the
		// posted task runs.
		Handler(Looper.getMainLooper()).post { onSignedListeners.forEach { listener -> listener.invoke(this) } }
	}

	fun signOut() {
		email = null
		givenName = null
		familyName = null
		displayName = null
		profilePicture = null
		googleId = null
		googleIdToken = null

		isAssigned = false
		// The new id is set before the token is cleared, so the token-reset listeners already see
		// the fresh id.
		deviceId = UUID.randomUUID()
		deviceToken = null
		isSignedIn = false
		Handler(Looper.getMainLooper()).post { onSignedListeners.forEach { listener -> listener.invoke(this) } }
	}

	/**
	 * The server identifies the user by the Google account id and names it by the e-mail address
	 * (TokenUpdateWorker).
	 */
	val userUid: String? get() = googleId
	val userName: String? get() = email

	val serverBasicAuth: String get() = serverBasicAuth(deviceId.toString(), deviceToken)
	/**
	 * The first token request authenticates as the device id prefixed with "--", with the shared
	 * secret as its password.
	 */
	val serverInitialAuth: String get() = serverBasicAuth("--$deviceId", SharedSecretKey.get(context))
}
