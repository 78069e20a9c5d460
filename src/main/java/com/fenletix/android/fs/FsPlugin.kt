/*
 * When external storage is mounted, moves the contents of every other readable, writable external
 * files directory into the app's own external storage directory, reporting progress through the
 * caller's callback. It runs as a highest-priority prerequisite. Its prepare step separately
 * deletes existing Temp directories on the IO dispatcher.
 */
package com.fenletix.android.fs

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.formatKI
import com.fenletix.logbook.feature.settings.api.SettingsApi
import java.io.File
import kotlin.io.FileAlreadyExistsException
import kotlin.io.OnErrorAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FsPlugin(private val context: Context) : Plugin, PluginPrepare, PluginPrerequisite {

    /**
     * HIGHEST priority, so this move is ordered ahead of lower-priority prerequisites.
     */
    override val priority = PluginPrerequisite.Priority.HIGHEST

    init {
        SettingsApi.addItemTo(R.string.preferences_category_other, 300) { FsPluginItem(it) }
    }

    /**
     * The intent is ignored; each progress update is passed straight through to the caller's
     * notify.
     */
    override suspend fun prerequisite(intent: Intent?, notify: (text: String?, progress: Long, max: Long) -> Unit) =
        moveToProperExternalDirectory(context)
        { text, progress, max -> notify(text, progress, max) }

    override suspend fun prepare() {
        withContext(Dispatchers.IO) {
            // Only directories that exist are deleted, so a missing Temp directory is simply
            // skipped.
            context.externalStorageAppDirectories("Temp")
                .asSequence()
                .filter { it.exists() }
                .forEach { it.deleteRecursively() }
        }
    }

    private suspend fun moveToProperExternalDirectory(
        context: Context,
        notify: (text: String?, progress: Long, max: Long) -> Unit,
    ) = withContext(Dispatchers.IO) {
        // With storage not mounted, nothing is reset or moved.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // A stored value not below the storage count is reset to 0; for example, with 1
            // storage and a stored value of 1, it becomes 0.
            if (context.externalStorageCount() <= FsPreferences.Storage.get(context.applicationContext)) FsPreferences.Storage.set(
                context.applicationContext,
                0
            )

            context.externalStorageAppDirectory()?.let { appStorage ->
                context.getExternalFilesDirs(null)
                    .filterNotNull()
                    .filter { it.exists() }
                    .filter { it.isDirectory }
                    .filter { it.canRead() }
                    .filter { it.canWrite() }
                    .filter { it.absolutePath != appStorage.absolutePath }
                    .forEach {
                        // Progress is reported at most once per 7 MiB moved
                        val reportStep = 7L * 1024 * 1024
                        // Starting at one step means the first notification comes only past 7 MiB;
                        // at 8 MiB it fires and the next threshold becomes 15 MiB.
                        var lastProgress = reportStep
                        // A FileAlreadyExistsException is skipped so existing files do not halt
                        // the move, while any other error returns TERMINATE.
                        it.moveRecursively(
                            appStorage,
                            false,
                            { _, progress, max ->
                                if (progress > lastProgress) {
                                    notify("Moving ${progress.formatKI()}/${max.formatKI()} ...", progress, max)
                                    lastProgress = progress + reportStep
                                }
                            },
                            true,
                            { _, e ->
                                if (e is FileAlreadyExistsException) OnErrorAction.SKIP
                                else OnErrorAction.TERMINATE
                            }
                        )
                    }
            }
        }
    }

    override suspend fun cleanup() {
    }
}
