package com.fenletix.logbook.feature.help

import android.content.Context
import java.io.ByteArrayOutputStream
import java.util.regex.Pattern
import java.util.zip.ZipFile
import kotlin.io.buffered
import kotlin.io.copyTo
import kotlin.io.use

/**
 * Reads a bundled HTML page from application assets.
 *
 * @param context Context used to access [android.content.res.AssetManager].
 * @param page Asset page identifier; `.html` is appended when missing.
 * @return HTML page content, or an empty string when the assets are unavailable.
 */
fun getPageContent(context: Context, page: String): String = ByteArrayOutputStream()
    .use { outputStream ->
        (context.assets?.open(when {
            page.startsWith("link://") -> page.substring("link://".length)
            else -> page
        }.let { if (it.endsWith(".html")) it else "$it.html" })
            ?.buffered(DEFAULT_BUFFER_SIZE)
            ?.copyTo(outputStream, DEFAULT_BUFFER_SIZE))
        // When no AssetManager is available nothing is copied and the result is an empty string.
        outputStream.toString()
    }

/**
 * Reads a help page from the cached `help.zip` archive.
 *
 * The method also rewrites navigation and asset links from the ZIP-internal
 * page names to `zip://` references.
 *
 * @param context Context used to locate the cached help archive.
 * @param name ZIP entry name or internal page name to read.
 * @return Processed HTML page content, or an empty string when the entry is missing.
 */
fun getPageContentFromZip(context: Context, name: String) = ByteArrayOutputStream()
    .use { outputStream ->
        context.helpZipFile()
            ?.let { ZipFile(it) }
            ?.use { zipFile ->
                val fileName = name.startsWith("zip://")
                    .takeIf { it }
                    ?.let { name.substring("zip://".length) }
                    ?: name
                // Falls back to numbered component entries 1..50; the lazy sequence stops at the
                // first hit, e.g. "foo" tries "page-howto-1-1-foo.component.html" first.
                val entry = zipFile.getEntry(fileName)
                    ?: (1..50).asSequence()
                        .mapNotNull { v -> zipFile.getEntry("page-howto-1-$v-${fileName}.component.html") }
                        .firstOrNull()

                // A missing entry leaves the stream empty, giving an empty string.
                if (entry != null)
                    zipFile.getInputStream(entry)
                        ?.buffered(DEFAULT_BUFFER_SIZE)
                        ?.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
            }

        // Fragment links must be rewritten before the generic "/howto/" replacement, otherwise
        // they would no longer match the pattern.
        outputStream.toString()
            .let { Pattern.compile("<a routerLink=\"[^\"]+\" fragment=\"([^\"]+)\">").matcher(it) }
            .replaceAll("<a href=\"#$1\">")
            .replace("/assets/images/", "zip://")
            .replace("routerLink=\"/howto/", "href=\"zip://")
    }
