/*
 * Holds the error icon that sits in the trailing slot of an invalid validated field, as one lambda
 * built once.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R

/**
 * Internal, so only this module's form fields use it.
 */
internal object ValidatedTextFieldIcons {
    /**
     * The description comes from a string resource, so screen readers announce the invalid state
     * in the current locale.
     */
    val errorIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Error,
            contentDescription = stringResource(id = R.string.error_invalid),
        )
    }
}
