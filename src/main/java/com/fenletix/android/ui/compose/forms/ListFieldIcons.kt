/*
 * Keeps one add-icon lambda in a shared object; the icon carries an empty description.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ListFieldIcons {
    /**
     * Shared add-icon content, built once rather than on every composition.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "")
    }
}
