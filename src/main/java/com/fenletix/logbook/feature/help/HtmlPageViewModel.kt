/*
 * Reads the help zip's HEAD from the server: in the background at creation to publish its size,
 * and on demand, blocking, to decide whether the downloaded copy is outdated. Both read
 * HelpPlugin.zipUrl, shared state that init may first overwrite from preferences.
 */
package com.fenletix.logbook.feature.help

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletix.android.network.headRequest
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.toUrlOrNull
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of the help pages: the size of the help zip on the server and whether it is newer than
 * the downloaded one.
 *
 * @param context application context, also used to start the download
 */
class HtmlPageViewModel(val context: Context) : ViewModel() {
    companion object {
        private val LOG_TAG = HtmlPageViewModel::class.simpleName

        /**
         * The update question is asked once per process (HtmlPageView).
         */
        val askToUpdate = AtomicBoolean(true)
    }

    private val _helpZipFileSize = MutableLiveData<Long>()
    val helpZipFileSize: LiveData<Long> = _helpZipFileSize

    init {
        // A stored help zip address replaces the built-in one
        HelpPreferences.ZipUrl.get(context).takeIf { it.isNotBlank() }?.let { HelpPlugin.zipUrl = it }
        HelpPlugin.zipUrl?.let { zipUrl ->
            viewModelScope.launch(Dispatchers.IO) {
                // first is the length; a missing or zero length publishes nothing. postValue is
                // needed because this runs on an IO thread.
                remoteHelpZipFile(zipUrl)?.first?.takeIf { it > 0L }?.let { _helpZipFileSize.postValue(it) }
            }
        }
    }

    /**
     * HEAD of the help zip: length, ETag and last modification; null when it can't be had.
     */
    private fun remoteHelpZipFile(zipUrl: String) = try {
        // If toUrlOrNull yields null, no request is made and the result is null.
        zipUrl.toUrlOrNull()?.headRequest()
    } catch (e: Exception) {
        // Failures are logged only while AppRegistry.DEBUG is set, then treated as no answer.
        if (AppRegistry.DEBUG) Log.w(LOG_TAG, e.message ?: e::class.java.simpleName, e)
        null
    }

    /**
     * Blocking (network): true when no help zip is downloaded yet, or when the server's one
     * differs in length or was modified after the download.
     */
    fun isNewerHelpZipFileVersionAvailable(): Boolean {
        val zipUrl = HelpPlugin.zipUrl ?: return false
        // Failing to reach the server returns false, so no update is offered; the ETag is not
        // compared.
        val (length, _, lastModified) = remoteHelpZipFile(zipUrl) ?: return false
        val file = context.helpZipFile() ?: return false
        // Example: a server length of 2048 against a local file of 2000 bytes gives true; equal
        // lengths with a server date older than the file give false.
        return !file.exists()
                || (length != null && length > 0L && length != file.length())
                || (lastModified != null && lastModified.time > file.lastModified())
    }
}
