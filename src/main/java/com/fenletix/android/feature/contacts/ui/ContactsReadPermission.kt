/*
 * Asks for READ_CONTACTS from a composable: a launcher from the activity result API shows the
 * system dialog and passes the granted flag to onResult.
 */
package com.fenletix.android.feature.contacts.ui

import android.Manifest

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberRequestContactsReadPermissions(onResult: (Boolean) -> Unit) {
	val launcher = rememberLauncherForActivityResult(
		ActivityResultContracts.RequestPermission(),
		onResult
	)
	val state = rememberPermissionState(Manifest.permission.READ_CONTACTS)
	// Runs once per remembered state; when the permission is already granted nothing is launched
	// and onResult is not called.
	LaunchedEffect(state) {
		if (state.status !is PermissionStatus.Granted) {
			launcher.launch(Manifest.permission.READ_CONTACTS)
		}
	}
}
