/*
 * Each constant carries a function from Locale to DateFormat, so one display style can be rendered
 * for any locale the caller supplies.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Locale

/**
 * How a date is shown, see [format]
 */
enum class Decoration(val dateFormatGetter: (Locale) -> DateFormat) {
    DATE(DefaultDateFormatFactory()),
    TIME(DefaultTimeFormatFactory()),
    TIME_SHORT(ShortTimeFormatFactory()),
    DATE_TIME(DefaultDateTimeFormatFactory()),
    DATE_TIME_SHORT(MediumShortDateTimeFormatFactory()),
    ISO(IsoDateFormatFactory()),
    ISO_UTC(IsoUtcDateFormatFactory())
}
