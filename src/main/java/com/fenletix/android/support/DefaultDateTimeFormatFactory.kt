/*
 * Supplies the default-style date-and-time formatter for the default locale, whatever locale is
 * passed.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

class DefaultDateTimeFormatFactory : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat = DateFormat.getDateTimeInstance()
}
