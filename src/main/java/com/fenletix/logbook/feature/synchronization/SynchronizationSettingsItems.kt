/*
 * Three settings entries of one shared composable lambda type, with a ScreenContext receiver and a
 * MutableStatesStore argument. Each one delegates straight to a single preference composable:
 * synchronization, photo upload, or the server base URL.
 */
package com.fenletix.logbook.feature.synchronization

import androidx.compose.runtime.Composable
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore

/**
 * Each lambda ignores its receiver and the store argument and renders exactly one preference item.
 */
internal val synchronizeSettingsItem: @Composable ScreenContext.(MutableStatesStore) -> Unit = {
    PreferenceItemSynchronize()
}

internal val uploadPhotosSettingsItem: @Composable ScreenContext.(MutableStatesStore) -> Unit = {
    PreferenceItemUploadPhotos()
}

internal val serverUrlBaseSettingsItem: @Composable ScreenContext.(MutableStatesStore) -> Unit = {
    PreferenceItemBaseUrl()
}
