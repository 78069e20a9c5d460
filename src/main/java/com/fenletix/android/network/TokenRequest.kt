package com.fenletix.android.network

/**
 * Body of a device token request of a known user
 */
data class TokenRequest(val appPrefix: String)
