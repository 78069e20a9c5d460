/*
 * Mirrors the sign-in state of ApplicationAccount into state flows for the UI and builds a Google
 * Sign-In client. The flows start from the account's values at construction. A listener added in
 * init to the shared ApplicationAccount.onSignedListeners list refreshes them on each sign-in
 * change, and onCleared removes it.
 */
package com.fenletix.android.auth

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class AccountViewModel @Inject constructor(
	@ApplicationContext private val context: Context,
	val account: ApplicationAccount
) : ViewModel() {

	/**
	 * Built on first access, so the options and the string resource are read only once sign-in is
	 * used.
	 */
	val googleSignInClient: GoogleSignInClient by lazy {
		val options = getDefaultSignInOption(context)
		GoogleSignIn.getClient(context, options)
	}

	private val _isSignedIn = MutableStateFlow(account.isSignedIn)
	val isSignedIn: StateFlow<Boolean> = _isSignedIn.asStateFlow()

	private val _signedInName = MutableStateFlow(account.email)
	val signedInName: StateFlow<String?> = _signedInName.asStateFlow()

	private val _profilePictureUri = MutableStateFlow(account.profilePictureUri)

	/**
	 * Held in a field so that the same instance added in init can be removed in onCleared; a fresh
	 * lambda would not match on removal.
	 */
	private val signedListeners = { account: ApplicationAccount ->
		_isSignedIn.value = account.isSignedIn
		_signedInName.value = account.email
		_profilePictureUri.value = account.profilePictureUri
	}

	init {
		ApplicationAccount.onSignedListeners.add(signedListeners)
	}

	private fun getDefaultSignInOption(context: Context): GoogleSignInOptions =
	GoogleSignInOptions
		.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		.requestEmail()
		.requestId()
		.requestProfile()
		.requestIdToken(context.getString(R.string.web_client_id))
		.requestScopes(Scope(Scopes.DRIVE_APPFOLDER), Scope(Scopes.DRIVE_FILE))
		.build()


	override fun onCleared() {
		ApplicationAccount.onSignedListeners.remove(signedListeners)
	}
}
