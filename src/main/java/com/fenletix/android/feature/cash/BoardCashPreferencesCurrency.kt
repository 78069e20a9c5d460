package com.fenletix.android.feature.cash

import com.fenletix.android.preferences.Preferences

/**
 * String preference named "boardCashCurrency", given "EUR" as its default.
 */
object `BoardCashPreferences$Currency` : Preferences<String>("boardCashCurrency", "EUR")
