/*
 * Settings rows for synchronization. One text row edits the server base URL and is always shown.
 * Two switch rows toggle automatic synchronization and photo synchronization, and they appear only
 * while the activity-scoped AccountViewModel reports that the user is signed in. The switch rows
 * recompose whenever the isSignedIn flow emits.
 */
package com.fenletix.logbook.feature.synchronization

import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.auth.AccountViewModel
import com.fenletix.android.injection.NetworkPreferences
import com.fenletix.logbook.feature.settings.api.PreferenceSwitchView
import com.fenletix.logbook.feature.settings.api.PreferenceTextView

@Composable
fun PreferenceItemBaseUrl() {
    // Shown whether or not the user is signed in, because the server address is needed before
    // signing in.
    PreferenceTextView(
            title = stringResource(R.string.preferences_server_url_base_title),
            summary = stringResource(R.string.preferences_server_url_base_summary),
            pref = NetworkPreferences.ServerUrlBase
    )
}

// The account view model is scoped to the hosting activity
@Composable
fun PreferenceItemSynchronize(model: AccountViewModel = hiltViewModel(LocalContext.current as ComponentActivity)) {
    // collectAsState reads the current sign-in value and triggers recomposition when it changes.
    if (model.isSignedIn.collectAsState().value) {
        PreferenceSwitchView(
                Icons.Filled.Sync,
                stringResource(R.string.synchronize),
                stringResource(R.string.preferences_synchronize_summary),
                pref = SynchronizationPreferences.Auto
        )
    }
}

/**
 * The default argument casts the context to ComponentActivity, so it throws if this is hosted
 * elsewhere.
 */
@Composable
fun PreferenceItemUploadPhotos(model: AccountViewModel = hiltViewModel(LocalContext.current as ComponentActivity)) {
    // The photo switch defaults to on, unlike the automatic synchronization switch.
    if (model.isSignedIn.collectAsState().value) {
        PreferenceSwitchView(
                Icons.Filled.Photo,
                stringResource(R.string.synchronize_photos),
                stringResource(R.string.preferences_synchronize_photos_summary),
                pref = SynchronizationPreferences.GoogleDrivePhotos
        )
    }
}
