/*
 * Implements an account authenticator that supports no account operation. Adding an account and
 * confirming credentials return null, and every other request throws
 * UnsupportedOperationException. Both authenticator services in this package create it and return
 * its binder when a client binds to them.
 */
package com.fenletix.android.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

internal class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
	override fun addAccount(response: AccountAuthenticatorResponse, accountType: String, authTokenType: String,
							requiredFeatures: Array<String>, options: Bundle): Bundle? = null

	override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle): Bundle? = null

	/**
	 * editProperties and every method below it throw instead of answering, so any such request
	 * fails.
	 */
	override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle = throw UnsupportedOperationException()

	override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle): Bundle = throw UnsupportedOperationException()

	override fun getAuthTokenLabel(authTokenType: String): String = throw UnsupportedOperationException()

	override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle = throw UnsupportedOperationException()

	override fun updateCredentials(response: AccountAuthenticatorResponse, account: Account, authTokenType: String,
								   options: Bundle): Bundle = throw UnsupportedOperationException()
}
