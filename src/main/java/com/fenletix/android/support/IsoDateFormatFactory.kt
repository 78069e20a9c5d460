/*
 * Builds an ISO-8601-style formatter with milliseconds and a zone offset, in the default time
 * zone.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class IsoDateFormatFactory : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", locale)
}
