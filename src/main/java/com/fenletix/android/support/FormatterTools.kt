/*
 * Formats dates using a formatter chosen by a Decoration and tidies the result's offset notation.
 * It also renders byte counts with binary unit prefixes.
 */
package com.fenletix.android.support

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.floor

/**
 * A null receiver formats to an empty string; timezoneOffset is in minutes east of GMT.
 */
fun Date?.format(timezoneOffset: Int = currentTimeZoneOffset(), decoration: Decoration): String = this?.let { date ->
    val formatter: DateFormat = decoration.dateFormatGetter(Locale.getDefault())
    val timezone = when (decoration) {
        // DATE output is always rendered in UTC, so the offset argument has no effect there.
        Decoration.DATE -> TimeZone.getTimeZone("UTC")
        else -> {
            // Example: -330 gives sign '-', hours 5, minutes 30, zone id "GMT-05:30" and -19800000
            // ms.
            val offsetMillis = timezoneOffset * 60000
            val sign = if (timezoneOffset < 0) '-' else '+'
            val abs = abs(timezoneOffset)
            val offsetHours = floor(abs / 60.0).toInt()
            val offsetMinutes = abs % 60
            SimpleTimeZone(offsetMillis, String.format("GMT%s%02d:%02d", sign, offsetHours, offsetMinutes))
        }
    }
    // The zone must be set before format, since the formatter renders in whatever zone it holds.
    formatter.timeZone = timezone
    // The replacements drop a trailing ".0" (keeping any Z), turn a trailing "+0530" into
    // "+05:30", then turn a final "+00:00" into "Z".
    formatter.format(date)
        .replace("^(.*)\\.0(Z)?$".toRegex(), "$1$2")
        .replace("^(.*)([+\\-])(\\d{2})(\\d{2})$".toRegex(), "$1$2$3:$4")
        .replace("\\+00:00$".toRegex(), "Z")
} ?: ""

/**
 * Java-visible variant that requires an explicit offset.
 */
@JvmName("formatDate")
fun format(value: Date?, timezoneOffset: Int, decoration: Decoration): String = value.format(timezoneOffset, decoration)

/**
 * Possible Kilo, Mega, Giga etc. unit values
 */
val KI_UNITS = arrayOf("B", "kB", "MB", "GB", "TB", "PB")

/**
 * Converts a number to a proper human-readable value
 */
fun Long.formatKI(units: Array<String> = KI_UNITS): String {
    // Divides by 1024 only while the value exceeds 1024, so 1024 prints "1024B" and 1536 prints
    // "1.5kB".
    var value = toDouble()
    var current = 0
    while (current < units.size && value > 1024) {
        value /= 1024
        current++
    }
    // Whole bytes get no decimals and larger units get one, using the default locale's decimal
    // separator.
    return String.format(Locale.getDefault(), if (current == 0) "%.0f%s" else "%.1f%s", value, units[current])
}
