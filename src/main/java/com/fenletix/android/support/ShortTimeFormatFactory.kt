/*
 * Supplies a short-style time formatter for the default locale, whatever locale is passed.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

class ShortTimeFormatFactory : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
}
