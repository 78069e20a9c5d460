/*
 * Builds an ISO-8601-style formatter with milliseconds and a zone offset, fixed to UTC.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class IsoUtcDateFormatFactory2 : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", locale).apply {
            // Fixing UTC makes output independent of the device's time zone.
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
