package com.fenletix.android.network

/**
 * Body of a device token request of a company
 */
data class CompanyRequest(val appPrefix: String)
