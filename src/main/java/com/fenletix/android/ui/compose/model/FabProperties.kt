/*
 * Describes a floating action button by its icon, the string resource for its content description
 * and its test tag; the companion offers add, save and delete presets, each pairing a Material
 * icon with its label.
 */
package com.fenletix.android.ui.compose.model

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.ui.graphics.vector.ImageVector
import com.fenletix.android.ui.compose.R

data class FabProperties(
        val icon: ImageVector,
        @StringRes val contentDescriptionId: Int,
        val testTag: String
) {
    companion object {
        val Add = FabProperties(Icons.Filled.Add, R.string.add, "ADD")
        val Save = FabProperties(Icons.Filled.Save, R.string.save, "SAVE")
        val Delete = FabProperties(Icons.Filled.Delete, R.string.delete, "DELETE")
    }
}
