package com.fenletix.android.support

import androidx.tracing.Trace
import java.util.UUID

/**
 * A malformed UUID string yields null instead of throwing.
 */
fun String.toUuidOrNull(): UUID? = try { UUID.fromString(this) } catch (e: IllegalArgumentException) { null }

/**
 * System trace section beginning
 *
 * @param label Label for this section.
 */
fun beginSection(label: String) = Trace.beginSection(label)

/**
 * System trace end of section
 */
fun endSection() = android.os.Trace.endSection()
