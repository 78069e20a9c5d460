/*
 * Works like AuthenticatorOldService: it builds an Authenticator in onCreate and returns that
 * authenticator's binder to binding clients.
 */
package com.fenletix.android.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorOldService2 : Service() {
	private var authenticator: Authenticator? = null
	override fun onBind(intent: Intent): IBinder? = authenticator?.iBinder
	override fun onCreate() {
		authenticator = Authenticator(this)
	}
}
