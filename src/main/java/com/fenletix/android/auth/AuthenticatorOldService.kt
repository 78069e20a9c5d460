/*
 * Creates the authenticator in onCreate and returns its binder on bind, or null if the
 * authenticator has not been created.
 */
package com.fenletix.android.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorOldService : Service() {

	private var authenticator: Authenticator? = null

	override fun onBind(intent: Intent): IBinder? = authenticator?.iBinder

	override fun onCreate() {
		authenticator = Authenticator(this)
	}
}
