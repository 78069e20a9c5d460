package com.fenletix.android.feature.cash

import com.fenletix.android.preferences.Preferences

object BoardCashPreferences {
    /**
     * String preference named "boardCashCurrency", given "EUR" as its default.
     */
    object Currency : Preferences<String>("boardCashCurrency", "EUR")

    /**
     * Address of the default exchange rates CSV read by BoardCashPlugin.prepare.
     */
    object ExchangeRateUrl : Preferences<String>("boardCashExchangeRateUrl", BoardCashPlugin.EXCHANGE_RATE_URL)
}
