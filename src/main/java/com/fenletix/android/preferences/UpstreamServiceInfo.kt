/*
 * Holds three app-wide RuntimeValue settings: an additional premium info text, a free-premium flag
 * and a rate-it flag, starting empty or false.
 */
package com.fenletix.android.preferences

object UpstreamServiceInfo {

	@JvmField
	val premiumAdditionalInfo: RuntimeValue<String> = RuntimeValue("")

	@JvmField
	val premiumForFree: RuntimeValue<Boolean> = RuntimeValue(false)

	@JvmField
	val rateItEnabled: RuntimeValue<Boolean> = RuntimeValue(false)
}
