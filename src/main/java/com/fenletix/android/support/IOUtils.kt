/*
 * Copies a stream while reporting running totals to a suspending callback.
 */
package com.fenletix.android.support

import java.io.InputStream
import java.io.OutputStream

/**
 * Reports 0 first, then the cumulative count after each chunk, and returns the total. It stops
 * when read returns a negative count. Neither stream is closed.
 */
suspend fun InputStream.copyTo(
    out: OutputStream,
    bufferSize: Int = DEFAULT_BUFFER_SIZE,
    onProgress: suspend (progress: Long) -> Unit
): Long {
    var bytesCopied: Long = 0
    onProgress(bytesCopied)
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        onProgress(bytesCopied)
        bytes = read(buffer)
    }
    return bytesCopied
}
