/*
 * Supplies a formatter with a medium date and a short time in the default locale, whatever locale
 * is passed.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

class MediumShortDateTimeFormatFactory : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
}
