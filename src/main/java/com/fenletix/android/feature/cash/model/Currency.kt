package com.fenletix.android.feature.cash.model

/**
 * Currency key, e.g. "EUR".
 */
typealias Currency = String
