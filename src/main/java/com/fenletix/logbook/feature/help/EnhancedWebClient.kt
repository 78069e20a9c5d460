package com.fenletix.logbook.feature.help

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.webkit.WebViewClientCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipFile

class EnhancedWebClient(private val context: Context) : WebViewClientCompat() {
    companion object {
        val LOG_TAG: String = EnhancedWebClient::class.java.simpleName
    }

    var onCustomLinkListener: (String) -> Unit = { }

    @SuppressLint("RequestInterceptResourceResponse")
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // A null request passes a null URL, which skips the archive lookup and goes to the default
        // handling.
        return shouldInterceptRequest(view, request?.url?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // The result of the string overload is ignored. Returning true means the WebView itself
        // never loads a tapped URL.
        shouldOverrideUrlLoading(view, request.url?.toString())
        return true
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("RequestInterceptResourceResponse")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // Images referenced as zip://<path> are served from the help archive
        if (url != null && url.startsWith("zip://") && url.endsWith(".png")) {
            try {
                ByteArrayOutputStream().use { os ->
                    val imagePath = when {
                        url.startsWith("zip://") -> url.substring(6)
                        else -> url
                    }
                    // The archive is closed again once the image is read or found missing.
                    ZipFile(helpZipFile(context)).use { zipFile ->
                        val entry = zipFile.getEntry(imagePath)
                        // A missing entry leaves the block with no response and falls through to
                        // the default handling.
                        if (entry != null) {
                            var stream = zipFile.getInputStream(entry)
                            if (stream !is BufferedInputStream) {
                                stream = BufferedInputStream(stream, DEFAULT_BUFFER_SIZE)
                            }
                            stream.copyTo(os, DEFAULT_BUFFER_SIZE)
                            // The bytes are copied out before the archive closes, so the response
                            // stream stays readable after use() returns.
                            return WebResourceResponse(
                                "image/png", "UTF-8",
                                ByteArrayInputStream(os.toByteArray())
                            )
                        }
                    }
                }
            } catch (e: NullPointerException) {
                // Debug builds log the error locally and release builds report it to Crashlytics.
                // Either way the request falls back to super.
                if (AppRegistry.DEBUG) Log.e(
                    LOG_TAG,
                    "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}"
                )
                else FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: IOException) {
                if (AppRegistry.DEBUG) Log.e(
                    LOG_TAG,
                    "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}"
                )
                else FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Non-archive URLs, non-PNG files, missing entries and failed reads all get the WebView's
        // default response.
        return super.shouldInterceptRequest(view, url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (AppRegistry.DEBUG) Log.d(LOG_TAG, url ?: "No URL")
        when {
            url == null -> {}
            url.startsWith("link://") -> onCustomLinkListener(url)
            url.startsWith("zip://") -> onCustomLinkListener(url)
            // FLAG_ACTIVITY_NEW_TASK allows the start when the context is not an Activity.
            url.startsWith("http://") || url.startsWith("https://") -> context
                .startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Any other scheme, and a null URL, is consumed without loading anything.
        return true
    }
}
