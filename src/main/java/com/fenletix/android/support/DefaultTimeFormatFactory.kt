/*
 * Supplies the default-style time-only formatter for the default locale, whatever locale is
 * passed.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

class DefaultTimeFormatFactory : (Locale) -> DateFormat {
    override fun invoke(locale: Locale): DateFormat = DateFormat.getTimeInstance()
}
