/*
 * Shows a storage-choice preference only when externalStorageCount reports more than one external
 * storage. Two effects fill its state off the main thread. The first builds one label per non-null
 * external files directory and sums the file lengths under externalStorageAppDirectory. The second
 * is keyed on that sum and collects the indices of directories whose usable space falls below it
 * plus a margin. Both lists are indexed over the same non-null sequence, so option i and index i
 * in the set name the same directory.
 */
package com.fenletix.android.fs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.fenletix.android.support.formatKI
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore
import com.fenletix.logbook.feature.settings.api.PreferenceOptionsView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ScreenContext.FsPluginItem(store: MutableStatesStore) {
    val context = LocalContext.current
    // Remembered without keys, so the count is read once while this item stays in composition.
    val shouldDisplayPreference = remember {
        mutableStateOf(context.externalStorageCount() > 1)
    }
    if (shouldDisplayPreference.value) {
        val spaceUsed = remember { mutableLongStateOf(0L) }
        val virtualPaths = remember { mutableStateOf(context.getExternalFilesDirs(null)) }
        val realPaths = remember { mutableStateOf(emptyList<String>()) }
        val disabledPaths = remember { mutableStateOf(emptySet<Int>()) }
        // Keyed on Unit, so the labels and the size sum are computed once per entry into
        // composition.
        LaunchedEffect(Unit) {
            withContext(Dispatchers.IO) {
                realPaths.value = virtualPaths.value
                    .asSequence()
                    .filterNotNull()
                    .mapIndexed { i, externalFilesDir ->
                        val path = when {
                            // The first directory is labelled "Primary". Others keep the last path
                            // segment once the app suffix is removed, e.g.
                            // "/storage/1234-ABCD/Android/data/com.fenletix.logbook/files" gives
                            // "1234-ABCD".
                            i == 0 -> "Primary"
                            else -> externalFilesDir.absolutePath
                                .replace("/Android/data/com.fenletix.logbook/files", "")
                                .split("/").lastOrNull()
                        }
                        externalFilesDir to path
                    }
                    .map { (file, path) -> "$path (${file.usableSpace.formatKI()})" }
                    .toList()
                // A null directory gives a sum of 0, so only the 100 MiB margin applies in the
                // check below.
                spaceUsed.longValue = context.externalStorageAppDirectory()
                    ?.let { it.listFilesRecursively().sumOf { f -> f.length() } }
                    ?: 0L
            }
        }
        // Runs first with spaceUsed at 0 and again once the sum is written. Example: with 50 MiB
        // used the limit is 150 MiB, so a directory with 120 MiB usable has its index in the set.
        LaunchedEffect(spaceUsed.longValue) {
            withContext(Dispatchers.IO) {
                // Storages without room for the current data plus 100 MiB cannot be selected
                disabledPaths.value = virtualPaths.value
                    .asSequence()
                    .filterNotNull()
                    .mapIndexed { i, externalFilesDir -> i to externalFilesDir.usableSpace }
                    .filter { (_, space) -> space < spaceUsed.longValue + 100 * 1024 * 1024 }
                    .map { (i, _) -> i }
                    .toSet()
            }
        }
        // Until the first effect writes the labels, the list is empty and nothing is drawn.
        if (realPaths.value.isNotEmpty()) {
            PreferenceOptionsView(
                icon = Icons.Filled.Storage,
                title = stringResource(R.string.preferences_storage_title),
                summary = stringResource(R.string.preferences_storage_summary),
                preference = FsPreferences.Storage,
                options = realPaths.value,
                selectable = disabledPaths.value
            )
        }
    }

}
