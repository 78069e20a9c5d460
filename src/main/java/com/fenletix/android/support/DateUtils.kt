/*
 * Parses timestamp text by trying caller-given patterns in turn, and formats dates as ISO-style
 * local date-time text in a chosen zone.
 */
package com.fenletix.android.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Gives the minutes the default zone is ahead of UTC at this moment, so an offset of 7200000 ms
 * gives 120.
 */
fun currentTimeZoneOffset() = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60))

fun String.toDate(vararg patterns: String): Date {
	// Both rewrites touch only the end of the string and produce the compact offset form that the
	// Z pattern letter reads.
	val converted = this
		.replace(Pattern.compile("([+-])(\\d{2}):(\\d{2})$").toRegex(), "$1$2$3") // -04:00 -> -0400
		.replace(Pattern.compile("Z$").toRegex(), "+0000") // UTC timestamp (ends with "Z")
	val formats = patterns.map { p -> SimpleDateFormat(p, Locale.US) }
	var date: Date? = null
	for (format in formats) {
		// The first pattern that parses wins, and any later patterns are skipped.
		if (date == null)
			try {
				date = format.parse(converted)
			} catch (e: ParseException) {
				// try the next pattern
			}
	}
	if (date == null)
		throw ParseException("Cannot parse timestamp $this!", 0)
	return date
}

fun Date.toIsoLocalDateTimeString(timezone: TimeZone = TimeZone.getTimeZone("UTC")): String =
	this
		.let { date ->
			val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
			// The zone decides which wall-clock time is printed, and it is UTC unless the caller
			// passes another.
			format.timeZone = timezone
			format.format(date)
		}
		.replace(Pattern.compile("^(.*)\\.0(Z)?$").toRegex(), "$1$2") // .0Z -> Z
		.replace(Pattern.compile("^(.*)([+\\-])(\\d{2})(\\d{2})$").toRegex(), "$1$2$3:$4") // -0000 -> -00:00
		.replace(Pattern.compile("\\+00:00$").toRegex(), "Z")        // +00:00 -> Z
