package com.fenletix.android.network

/**
 * Body of the request that creates a user
 */
data class PutUserRequest(val appPrefix: String, val userName: String?)
